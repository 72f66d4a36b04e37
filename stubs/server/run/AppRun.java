// The run: starts the backend stand-in, then the app from its launcher activity under Robolectric, and follows every
// activity the app starts, printing each screen's visible texts and saving a PNG of it (and of a dialog it shows)
// under target/run/. It asserts nothing. It is a JUnit class only to get Robolectric's sandbox; its name is not one
// surefire picks up by default, so it runs only when asked:
//     mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
// Each pass is a list of steps; add passes (or steps) for more screens.
package run;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Sms;
import ir.obdemex.dastpokht.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {
    private static final File OUT = new File("target/run");
    private int shots;
    private Dialog printedDialog;

    @Test
    public void run() {
        Backend.startOnce();
        OUT.mkdirs();
        for (File old : OUT.listFiles()) {
            old.delete();
        }
        newInstall();
        updateOffered();
    }

    /** A first start: splash, the walkthrough, phone entry, the code from the SMS, name and gender, the main screen. */
    private void newInstall() {
        String phone = "09125550001";
        Activity splash = launch();
        Activity walkThrough = next(splash);
        click(walkThrough, R.id.rlFooter);
        show(walkThrough, "page 2");
        click(walkThrough, R.id.rlFooter);
        show(walkThrough, "page 3");
        click(walkThrough, R.id.rlFooter);
        Activity tel = next(walkThrough);
        type(tel, R.id.edtTel, phone);
        show(tel, "phone typed");
        click(tel, R.id.txtRegisterConfirm);
        Activity confirm = next(tel);
        click(confirm, R.id.txtCodeNotReceived);
        show(confirm, "code not received?");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtWating).performClick();
        receiveSms(phone);
        show(confirm, "code from the SMS");
        click(confirm, R.id.txtRegisterConfirm);
        Activity fullName = next(confirm);
        type(fullName, R.id.edtRegisterName, "مریم رضایی");
        show(fullName, "name typed");
        click(fullName, R.id.txtRegisterConfirm);
        next(fullName);
    }

    /** The registered user of the pass above starts again while a newer version is published, and declines it. */
    private void updateOffered() {
        Backend.state().publishVersion("2.0", false);
        Activity splash = launch();
        Dialog dialog = awaitDialog();
        show(splash, "update offered");
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(splash);
        Backend.state().publishVersion("1.0", false);
    }

    /** The launcher's start: the activity the manifest names for MAIN/LAUNCHER. */
    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), "launched");
    }

    /** Runs the app (its clock too, so timers fire) until the activity starts another, then starts that one. */
    private Activity next(final Activity from) {
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            System.out.println("!! " + from.getClass().getSimpleName() + " started no activity");
            return from;
        }
        return start(intent, "started by " + from.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, String how) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            show(activity, how);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Dialog awaitDialog() {
        long end = System.currentTimeMillis() + 15000;
        while (!dialogShowing() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            sleep();
        }
        return ShadowDialog.getLatestDialog();
    }

    private static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The backend's last SMS to the phone, as the system hands it to the app's receivers. */
    private static void receiveSms(String phone) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{Sms.lastPdu(phone)}).putExtra("format", "3gpp"));
        shadowOf(getMainLooper()).idle();
    }

    /** Prints the screen's visible texts and saves it (and the dialog showing over it) as PNG. */
    private void show(Activity activity, String step) {
        // Nothing draws the window between steps here, so a few frames are drawn to let page scrolls finish.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            render(activity.getWindow().getDecorView());
        }
        String name = activity.getClass().getSimpleName();
        print(name + " (" + step + ")", activity.getWindow().getDecorView(), name);
        if (dialogShowing() && ShadowDialog.getLatestDialog() != printedDialog) {
            printedDialog = ShadowDialog.getLatestDialog();
            print("  dialog", printedDialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void print(String title, View root, String fileName) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        File png = new File(OUT, String.format("%02d-%s.png", ++shots, fileName));
        save(root, png);
        System.out.println("== " + title + " -> " + png.getPath());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static Bitmap render(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(View view, File png) {
        Bitmap bitmap = render(view);
        if (bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            System.out.println("!! " + png + ": " + e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
