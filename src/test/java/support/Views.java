package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import backend.Sms;
import ir.obdemex.dastpokht.R;
import view.SpinnerTextView;

/** Reading and working the screen on top as a user does, and answering what it starts as the device would. */
public final class Views {

    private Views() {
    }

    /** A view of the screen on top (join steps lie on each other and repeat ids). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(FragmentActivity activity, int id) {
        return (V) SeedUserMain.showing(activity).getView().findViewById(id);
    }

    public static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
        Idle.until(() -> true);
    }

    public static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** The text of the TextView `id` below root, or null when there is none. */
    public static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    public static String childText(View group, int index) {
        return ((TextView) ((ViewGroup) group).getChildAt(index)).getText().toString();
    }

    public static int drawableOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** Pulls the list down as a user does to refresh: the listener of its SwipeRefreshLayout runs (none set fails). */
    public static void pull(View list) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    /** Pulls the list and scrolls it before the answer comes, as a user may; then waits until it lists `rows` rows again. */
    public static void pullAndScroll(final RecyclerView list, final int rows) throws ReflectiveOperationException {
        pull(list);
        list.scrollBy(0, 100000);
        Idle.untilFrames(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
    }

    /** Row `position` of a ListView or another AdapterView, as its adapter makes it. */
    public static View row(View list, int position) {
        return ((AdapterView<?>) list).getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** For each {field, bad value}: the click shows the message on that field; the good value is put back. */
    public static void refusesEach(FragmentActivity activity, int button, int message, Object[][] badInputs) {
        for (Object[] input : badInputs) {
            TextView field = view(activity, (Integer) input[0]);
            String good = field.getText().toString();
            field.setText((String) input[1]);
            field.setError(null);
            click(activity, button);
            assertEquals(activity.getString(message), String.valueOf(field.getError()));
            field.setText(good);
        }
    }

    /** Opens the spinner and taps a row of its drop-down. */
    public static void pick(SpinnerTextView spinner, int position) {
        spinner.performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        popup.getListView().getAdapter().getView(position, null, popup.getListView())
                .findViewById(R.id.textView).performClick();
        Idle.until(() -> true);
    }

    /** Taps a button of the dialog the screen shows (the media dialog's camera and gallery choices). */
    public static void choose(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Idle.until(() -> true);
    }

    public static void grantStorage(Activity activity) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A small real PNG, as a camera or gallery leaves one. */
    public static File png(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Answers what the screen started last for a result (camera, gallery, file picker), after checking its code. */
    public static Intent answer(Activity activity, int requestCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        Idle.until(() -> true);
        return started.intent;
    }

    /** Hands the finished child's result to the activity that started it, which resumes. */
    public static void back(ActivityController<?> parent, Activity child) {
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.resume();
    }

    /** The backend's last SMS to the phone, as the system hands it to the app's receivers. */
    public static void receiveSms(String phone) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{Sms.lastPdu(phone)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
