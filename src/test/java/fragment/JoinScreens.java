package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import activity.App;
import activity.MainActivity;
import backend.Backend;
import ir.obdemex.dastpokht.R;
import utility.CommonUtility;
import view.SpinnerTextView;

/** What the joining screens' tests share: the seed user signed in, MainActivity, a drawer entry, typing and picking. */
final class JoinScreens {

    private JoinScreens() {
    }

    static MainActivity open(int drawerEntry) {
        Backend.startOnce();
        App.preferences.edit().putString(CommonUtility.PREFS_USER_ID, "1001")
                .putString(CommonUtility.PREFS_VERIFICATION_CODE, "4821").putInt(CommonUtility.PREFS_REGISTER_LEVEL, 3)
                .putString(CommonUtility.PREFS_USER_PHONE_NUMBER, "09120000001").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(drawerEntry).performClick();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment showing(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A view of the screen on top (steps lie on each other and repeat ids). */
    @SuppressWarnings("unchecked")
    static <V extends View> V find(MainActivity activity, int id) {
        return (V) showing(activity).getView().findViewById(id);
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    static void click(MainActivity activity, int id) {
        find(activity, id).performClick();
        idle();
    }

    /** For each {field, bad value}: the click shows the message on that field; the good value is put back. */
    static void refusesEach(MainActivity activity, int button, int message, Object[][] badInputs) {
        for (Object[] input : badInputs) {
            TextView field = find(activity, (Integer) input[0]);
            String good = field.getText().toString();
            field.setText((String) input[1]);
            field.setError(null);
            click(activity, button);
            assertEquals(activity.getString(message), String.valueOf(field.getError()));
            field.setText(good);
        }
    }

    /** Opens the spinner and taps a row of its drop-down. */
    static void pick(SpinnerTextView spinner, int position) {
        spinner.performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        popup.getListView().getAdapter().getView(position, null, popup.getListView())
                .findViewById(R.id.textView).performClick();
        idle();
    }

    static File picture(String name) throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Answers the activity the screen started for a result with this file, as a gallery does. */
    static Intent answerPick(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return started;
    }

    static View row(View list, int position) {
        return ((android.widget.AdapterView<?>) list).getAdapter().getView(position, null, (android.view.ViewGroup) list);
    }
}
