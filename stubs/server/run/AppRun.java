// The run: starts the backend stand-in, then the app from its launcher activity under Robolectric, and follows every
// activity the app starts, printing each screen's visible texts and saving a PNG of it (and of a dialog it shows)
// under target/run/. It asserts nothing. It is a JUnit class only to get Robolectric's sandbox; its name is not one
// surefire picks up by default, so it runs only when asked:
//     mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
// Each pass is a list of steps; add passes (or steps) for more screens. The passes: a new install through registration;
// an optional update declined; the registered seed user's home tabs and drawer; push registration and a message; a
// video's detail, channels, tag search and player; a locked video's purchase through the store's sign-in and payment
// screens, declined; each drawer entry's screen, and the purchase screen put in the container directly.
package run;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import activity.App;
import activity.MainActivity;
import backend.Backend;
import fragment.PurchaseFragment;
import gcm.GCMIntentService;
import ir.obdemex.dastpokht.R;
import support.SeedUserMain;
import support.Views;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {
    private static final File OUT = new File("target/run");
    private int shots;
    private Dialog printedDialog;
    private Toast printedToast;

    @Test
    public void run() {
        Backend.startOnce();
        OUT.mkdirs();
        for (File old : OUT.listFiles()) {
            old.delete();
        }
        newInstall();
        updateOffered();
        MainActivity main = registeredHome();
        push();
        video(main);
        lockedVideo(main);
        drawerScreens(main);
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
        Views.receiveSms(phone);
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

    /** The seed user's install (the keys registration leaves): splash, the home's tabs, then the drawer. */
    private MainActivity registeredHome() {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        App.preferences.edit().clear().commit();
        SeedUserMain.signIn("4821");
        MainActivity main = (MainActivity) next(launch());
        loaded(main, R.id.recyclerView);
        show(main, "subscription tab");
        tab(main, R.id.tabs, 0, R.id.recycler_items, "newest");
        System.out.println("   rows in the list: " + ((RecyclerView) visible(main, R.id.recycler_items)).getAdapter().getItemCount());
        tab(main, R.id.mainTabs, 0, R.id.userTabs, "my videos");
        for (int index = 0; index < 3; index++) {
            tab(main, R.id.userTabs, index, 0, "my videos, tab " + index);
        }
        main.notifyDrawer();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(main, "drawer");
        main.notifyDrawer();
        return main;
    }

    /** Push: the home's start registered the device, the service its answer started tells the backend; a message arrives. */
    private void push() {
        Application app = RuntimeEnvironment.getApplication();
        runStartedService(app);
        until(() -> GCMRegistrar.isRegisteredOnServer(app));
        System.out.println("== push: registered; the backend holds for user 1001 the id "
                + Backend.state().user("1001").gcmRegistrationId);
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "{\"pushMessage\":{\"pushId\":1,\"actionId\":2,\"actionData\":{\"subAction\":1,"
                        + "\"canCancel\":1,\"secondTitle\":\"ته‌چین تازه رسید\",\"description\":\"طرز تهیه ته‌چین را ببینید\"}}}"));
        runStartedService(app);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        Notification notification = posted.isEmpty() ? null : posted.get(posted.size() - 1);
        System.out.println("== push: notification " + (notification == null ? "none"
                : "\"" + shadowOf(notification).getContentTitle() + "\" / \"" + shadowOf(notification).getContentText() + "\""));
    }

    /** A video: a home row's detail, its tabs, channel and tag; the search for a typed tag; a free video plays. */
    private void video(MainActivity main) {
        tab(main, R.id.mainTabs, 1, R.id.recycler_items, "videos page");
        ((ViewGroup) visible(main, R.id.recycler_items)).getChildAt(0).performClick();
        loaded(main, R.id.video_list_recycler_view);
        show(main, "detail, related tab");
        swipe(visible(main, R.id.singleVideoViewPager));
        loaded(main, R.id.tag_group);
        show(main, "detail, swiped to more info");
        click(main, R.id.channel_layout);
        loaded(main, R.id.recyclerViewChannelAbout);
        show(main, "channels");
        View indicator = visible(main, R.id.titleIndicatorChannel);
        touch(indicator, indicator.getWidth() - 5);
        loaded(main, R.id.recyclerViewChannelAbout);
        show(main, "channels, indicator tapped");
        main.onBackPressed();
        ((ViewGroup) visible(main, R.id.tag_group)).getChildAt(0).performClick();
        loaded(main, R.id.recycler_view);
        show(main, "search by the tag");
        search(main, "آش");
        rowTitled(main, Backend.state().video("1").title).performClick();
        loaded(main, R.id.tvTitle);
        show(main, "a free video");
        click(main, R.id.ivPlayIcon);
        View player = ((ViewGroup) next(main).findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("   playing " + (player instanceof VideoView ? shadowOf((VideoView) player).getVideoURIString() : player));
    }

    /** A locked video of package 4: its play opens the purchase, the store's sign-in and payment; declined, it stays locked. */
    private void lockedVideo(MainActivity main) {
        search(main, "شیرینی");
        rowTitled(main, Backend.state().video("6").title).performClick();
        loaded(main, R.id.tvTitle);
        show(main, "a locked video");
        click(main, R.id.ivPlayIcon);
        ActivityController<? extends Activity> purchase = build(shadowOf(main).getNextStartedActivity());
        show(purchase.get(), "started by MainActivity");
        ActivityController<? extends Activity> facade = forResult(purchase);
        Activity signIn = forResult(facade).get();
        type(signIn, R.id.editMobile, "09120000001");
        click(signIn, R.id.btnEnter);
        until(() -> signIn.findViewById(R.id.linVerifyCode).getVisibility() == View.VISIBLE);
        type(signIn, R.id.editVerifyCode, Backend.state().lastSmsCode("09120000001"));
        type(signIn, R.id.editUsername, "سارا احمدی");
        show(signIn, "code from the SMS typed");
        click(signIn, R.id.btnSendVerify);
        until(signIn::isFinishing);
        Views.back(facade, signIn);
        Activity buy = forResult(facade).get();
        until(() -> buy.findViewById(R.id.linContent).getVisibility() == View.VISIBLE);
        show(buy, "payment screen");
        click(buy, R.id.linBackTitle);
        Views.back(facade, buy);
        until(facade.get()::isFinishing);
        show(facade.get(), "looked the item up again");
        Views.back(purchase, facade.get());
        until(purchase.get()::isFinishing);
        show(purchase.get(), "closing");
        System.out.println("   video 6 unlocked for user 1001: "
                + Backend.state().unlocked(Backend.state().user("1001"), Backend.state().video("6")));
        show(main, "back on the video");
    }

    /** Each drawer entry's screen once loaded, a step further where it has one; then the purchase screen. */
    private void drawerScreens(MainActivity main) {
        int[] entries = {R.id.linearProfile, R.id.linearPurchasePackage, R.id.linearTransaction, R.id.linearMedia,
                R.id.linearJoinAward, R.id.linearJoinDastpokht, R.id.linearJoinDastpokhtFamily,
                R.id.linearCountyRecipesSuggestion, R.id.linearChallenge, R.id.linearBusinessOwners, R.id.linearContactUs,
                R.id.linearAboutUs, R.id.linearHelp, R.id.linearRules};
        for (int entry : entries) {
            click(main, entry);
            loaded(main, 0);
            show(main, main.getResources().getResourceEntryName(entry));
            int[] steps = entry == R.id.linearJoinAward ? new int[]{R.id.purchase_button}
                    : entry == R.id.linearJoinDastpokht ? new int[]{R.id.txtJoin}
                    : entry == R.id.linearJoinDastpokhtFamily ? new int[]{R.id.send_image_tab, R.id.sent_images_tab} : new int[0];
            for (int step : steps) {
                click(main, step);
                loaded(main, 0);
                show(main, main.getResources().getResourceEntryName(step) + " tapped");
            }
        }
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PurchaseFragment.newInstance("4", "6")).addToBackStack(null).commit();
        loaded(main, R.id.fr_pr_description_TextView);
        show(main, "package 4 for video 6");
    }

    /** Home from the drawer, its search button, the typed text, then the tag it offers and that tag's videos. */
    private void search(MainActivity main, String text) {
        click(main, R.id.linearHome);
        click(main, R.id.btnId_search);
        type(main, R.id.searchInput, text);
        loaded(main, R.id.tagViewRecycler);
        show(main, "search, «" + text + "» typed");
        ((ViewGroup) visible(main, R.id.tagViewRecycler)).getChildAt(0).performClick();
        loaded(main, R.id.recycler_view);
        show(main, "search, the tag's videos");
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

    private Activity start(Intent intent, String how) {
        Activity activity = build(intent).get();
        show(activity, how);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity `parent` started for a result (the system's part); `parent` pauses meanwhile. */
    private ActivityController<? extends Activity> forResult(ActivityController<? extends Activity> parent) {
        // Robolectric keeps one list for the whole app, plain starts included (request code -1): those are passed over.
        until(() -> {
            while (shadowOf(parent.get()).peekNextStartedActivityForResult() != null
                    && shadowOf(parent.get()).peekNextStartedActivityForResult().requestCode < 0) {
                shadowOf(parent.get()).getNextStartedActivityForResult();
            }
            return shadowOf(parent.get()).peekNextStartedActivityForResult() != null;
        });
        Intent intent = shadowOf(parent.get()).getNextStartedActivityForResult().intent;
        shadowOf(parent.get()).getNextStartedActivity();
        parent.pause();
        ActivityController<? extends Activity> child = build(intent);
        show(child.get(), "started by " + parent.get().getClass().getSimpleName() + " for a result");
        return child;
    }

    /** Runs the app, its clock too, until the condition holds (15 s at most). */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                System.out.println("!! gave up waiting");
                return;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    /** Runs the app, drawing frames (pagers scroll as they draw), until no loading strip shows and (unless 0) view `id` has content. */
    private static void loaded(Activity activity, int id) {
        long start = System.currentTimeMillis();
        until(() -> render(activity.getWindow().getDecorView()) != null && System.currentTimeMillis() - start > 500
                && visible(activity, R.id.linearLoading) == null
                && (id == 0 || hasContent(visible(activity, id))));
    }

    private static boolean hasContent(View view) {
        return view instanceof TextView ? ((TextView) view).length() > 0
                : view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() > 0 : view != null;
    }

    /** Taps tab `index` of a tab strip, lets the pages scroll, and shows the page once loaded. */
    private void tab(Activity activity, int strip, int index, int content, String step) {
        SeedUserMain.tab(visible(activity, strip), index);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        loaded(activity, content);
        show(activity, step);
    }

    /** A finger drawn from right to left across the view, as a swipe to a pager's next page. */
    private static void swipe(View view) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 15, action, view.getWidth() * (0.9f - step * 0.07f), y, 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap at x near the view's top. */
    private static void touch(View view, float x) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of the list on screen with that title, scrolling down to it (the first row when none has it). */
    private static View rowTitled(Activity activity, String title) {
        RecyclerView rows = (RecyclerView) visible(activity, R.id.recycler_view);
        for (int scroll = 0; scroll < 10; scroll++) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.txtTitle);
                if (text != null && title.equals(text.getText().toString()) && text.getGlobalVisibleRect(new Rect())) {
                    return rows.getChildAt(i);
                }
            }
            rows.scrollBy(0, rows.getHeight() / 2);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("!! no row \"" + title + "\"");
        return rows.getChildAt(0);
    }

    /** Delivers pending broadcasts and runs the GCM intent service the app's receiver started. */
    private static void runStartedService(Application app) {
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            System.out.println("!! no service started");
            return;
        }
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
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
        view(activity, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    /** The view on screen with that id, else the activity's first view with it. */
    private static View view(Activity activity, int id) {
        View view = visible(activity, id);
        return view != null ? view : activity.findViewById(id);
    }

    private static View visible(Activity activity, int id) {
        List<View> views = new ArrayList<>();
        onScreen(activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    /** The views on screen: shown, inside the window, and of the screens stacked in the container only the top one. */
    private static void onScreen(View view, List<View> views) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getId() == R.id.container ? group.getChildCount() - 1 : 0; i < group.getChildCount(); i++) {
                onScreen(group.getChildAt(i), views);
            }
        }
    }

    /** Prints the screen's visible texts and saves it (and the dialog showing over it) as PNG. */
    private void show(Activity activity, String step) {
        // Nothing draws the window between steps here, so a few frames are drawn to let page scrolls finish.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            render(activity.getWindow().getDecorView());
        }
        String name = activity.getClass().getSimpleName();
        Fragment screen = activity instanceof FragmentActivity
                ? SeedUserMain.showing((FragmentActivity) activity) : null;
        name += screen == null ? "" : "-" + screen.getClass().getSimpleName();
        print(name + " (" + step + ")", activity.getWindow().getDecorView(), name);
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != printedToast) {
            printedToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (dialogShowing() && ShadowDialog.getLatestDialog() != printedDialog) {
            printedDialog = ShadowDialog.getLatestDialog();
            print("  dialog", printedDialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void print(String title, View root, String fileName) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        File png = new File(OUT, String.format("%03d-%s.png", ++shots, fileName));
        save(root, png);
        System.out.println("== " + title + " -> " + png.getPath());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View root, List<String> texts) {
        List<View> views = new ArrayList<>();
        onScreen(root, views);
        for (View view : views) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().length() > 0) {
                    texts.add(textView.getText().toString());
                } else if (textView.getHint() != null) {
                    texts.add("[" + textView.getHint() + "]");
                }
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
