/*
 * Tests the app's launcher screen against a local backend whose published version and config each
 * test sets. The cases cover a matching version, an optional update that is declined, a forced
 * update, a confirmed download, a failed check with retry, and routing by the stored registration
 * level. The main looper's clock is moved by hand: tests wait for the activity's versionChecked
 * flag, then advance 3 s for the splash timer. After each test the version goes back to "1.0", not
 * forced, so later launches, including WalkThroughActivityTest's use of nextScreen, see a matching
 * version.
 */
package activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import ir.obdemex.dastpokht.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Runs before any test here, since every launch reads the version and config from
        // Backend.state().
        Backend.startOnce();
    }

    @After
    public void restoreVersion() {
        // Tests that publish "2.0" or clear forceUpdate would otherwise leave an update or error
        // dialog for the next launch in the same class.
        Backend.state().publishVersion("1.0", false);
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    static SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving through the package manager rather than naming SplashActivity directly makes
        // the test fail if the manifest's launcher entry changes.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the create, start and resume steps, so the version check has begun when
        // this returns.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Launches, waits for the matching version and the 3 s timer, and returns the screen opened. */
    static Intent nextScreen() {
        final SplashActivity splash = launch();
        // Order matters: the 3 s advance must come after the check, because the first test shows
        // nothing is started until the timer runs past it.
        Idle.until(() -> splash.versionChecked);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if no screen was started; callers read getComponent() on it directly.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Dialog awaitDialog() {
        // A dialog that exists but is not yet showing is not enough; getLatestDialog() is the most
        // recent one in the whole test.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity() takes the intent off the queue, so a second call returns null
        // unless another screen was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void matchingVersionOpensTheNextScreenOnlyAfterTheTimer() {
        final SplashActivity splash = launch();
        Idle.until(() -> splash.versionChecked);
        // Right after the check nothing is started yet; only the timer moves on.
        assertNull(started(splash));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(WalkThroughActivity.class.getName(), started(splash));
        // The splash finishes itself, so back from the next screen does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declinedOptionalUpdateGoesOnToTheNextScreen() {
        Backend.state().publishVersion("2.0", false);
        SplashActivity splash = launch();
        Dialog dialog = awaitDialog();

        // BACK on the optional-update dialog cancels it. The next screen is started at once, with
        // no timer advance before the check below.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertFalse(dialog.isShowing());
        assertEquals(WalkThroughActivity.class.getName(), started(splash));
    }

    @Test
    public void forcedUpdateCannotBeDeclined() {
        Backend.state().publishVersion("2.0", true);
        SplashActivity splash = launch();
        Dialog dialog = awaitDialog();

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Time is pushed past the splash timer to show that even the timer does not move on while
        // a forced update is shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(dialog.isShowing());
        assertNull(started(splash));
    }

    @Test
    public void confirmedUpdateDownloadsOnceUntilTheSignatureCheckFails() {
        Backend.state().publishVersion("2.0", false);
        SplashActivity splash = launch();
        Dialog dialog = awaitDialog();
        // Robolectric's DownloadManager keeps enqueued requests, so the query below reads back
        // what the app asked to download.
        DownloadManager downloads = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);

        dialog.findViewById(R.id.btn_update).performClick();
        assertEquals(splash.getString(R.string.start_downloading_app), ShadowToast.getTextOfLatestToast());
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        // The single request points at the apkUrl from the backend config.
        assertEquals(Backend.state().appConfig.apkUrl, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));

        dialog.findViewById(R.id.btn_update).performClick();
        assertEquals(splash.getString(R.string.already_started_download), ShadowToast.getTextOfLatestToast());
        // A second tap while the download runs only shows a toast; the request count stays at 1.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // What was saved is no package signed like this app: no installer opens, and the update may start again.
        splash.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Delivers the completion broadcast to the app's receiver.
        shadowOf(getMainLooper()).idle();
        assertNull(started(splash));
        dialog.findViewById(R.id.btn_update).performClick();
        // After the failed signature check the next tap enqueues again, taking the count from 1 to
        // 2.
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void failedCheckOffersRetryWhichChecksAgain() {
        // A null forceUpdate makes the check fail, so the error dialog with its exit and retry
        // options appears instead of routing.
        Backend.state().appConfig.forceUpdate = null;
        final SplashActivity splash = launch();
        Dialog dialog = awaitDialog();
        assertTrue(dialog.findViewById(R.id.txtExitApp).isShown());
        // A valid version is published before retrying, so the second check matches and routing
        // goes ahead.
        Backend.state().publishVersion("1.0", false);

        dialog.findViewById(R.id.txtTryAgain).performClick();
        Idle.until(() -> splash.versionChecked);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(dialog.isShowing());
        assertEquals(WalkThroughActivity.class.getName(), started(splash));
    }

    @Test
    public void registrationLevelPicksTheNextScreen() {
        // Levels pair with screens by index: 0 opens the walkthrough, 1 the confirm code screen, 2
        // the name screen, 3 the main screen, and both 4 and -1 the phone entry.
        int[] levels = {0, 1, 2, 3, 4, -1};
        Class<?>[] screens = {WalkThroughActivity.class, RegisterConfirmActivity.class, RegisterFullNameActivity.class,
                MainActivity.class, RegisterTelActivity.class, RegisterTelActivity.class};
        for (int i = 0; i < levels.length; i++) {
            // commit() writes at once, so the launch in the next line reads the new level.
            App.preferences.edit().putInt("register_level", levels[i]).commit();
            // Each pass launches a fresh splash and waits out its own check and timer.
            assertEquals("level " + levels[i], screens[i].getName(), nextScreen().getComponent().getClassName());
        }
    }
}
