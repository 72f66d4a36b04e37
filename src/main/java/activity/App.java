/*
 * Holds the process-wide state the screens read: the default shared preferences, a main-thread
 * handler and an analytics tracker, all set in onCreate when the application is created, before
 * its activities. getSecrets hands the bundled store SDK two values read from string resources.
 * logOut shows a confirmation dialog and, only on a positive answer, calls logOutFromApp, which
 * removes the user's stored keys and restarts the task at phone entry.
 */
package activity;

import ir.obdemex.dastpokht.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dialog.DialogProfile;
import interfaces.DialogCompleteProcessListener;
import net.melsafen.jhub.CharkhoneSdkApp;
import utility.CommonUtility;

public class App extends CharkhoneSdkApp {

    /**
     * Static so any class can read it as App.preferences; it is null until onCreate runs, so
     * helpers such as AppConfig.getVerificationCode depend on the application having been created.
     */
    public static SharedPreferences preferences;
    public static Handler HANDLER;
    public static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Bound to the main looper, so runnables posted through it run on the UI thread whichever
        // thread posts them.
        HANDLER = new Handler(Looper.getMainLooper());
        // The tracker is named after the application's package name.
        mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
    }

    /** The store's request-signing key items for the bundled store SDK: {modulus, private exponent}. */
    @Override
    public String[] getSecrets() {
        return new String[]{getString(R.string.store_sign_key_modulus), getString(R.string.store_sign_key_private_exponent)};
    }

    /** Ends a session the server no longer accepts: the user's keys go and phone entry starts a fresh task. */
    public static void logOutFromApp(Activity activity) {
        // All seven keys go in one editor; apply updates the in-memory preferences at once and
        // writes to disk later, so the next screen already sees them removed.
        preferences.edit()
                .remove(CommonUtility.PREFS_USER_ID)
                .remove(CommonUtility.PREFS_VERIFICATION_CODE)
                .remove(CommonUtility.PREFS_REGISTER_LEVEL)
                .remove(CommonUtility.PREFS_USER_PHONE_NUMBER)
                .remove(CommonUtility.PREFS_USER_FULL_NAME)
                .remove(CommonUtility.PREFS_USER_GENDER)
                .remove("PURCHASED_PACKAGE")
                .apply();
        Intent intent = new Intent(activity, RegisterTelActivity.class);
        // NEW_TASK with CLEAR_TASK clears every activity of the current task, so back cannot
        // return to a screen of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The user's own logout: asks first, then leaves as logOutFromApp does. */
    public static void logOut(final Activity activity) {
        new DialogProfile(activity, R.layout.dialog_log_out, CommonUtility.DIALOG_TYPE_LOG_OUT,
                new DialogCompleteProcessListener() {
                    @Override
                    public void onProcessComplete(boolean result) {
                        // A negative answer leaves the session and the stored keys untouched.
                        if (result) {
                            logOutFromApp(activity);
                        }
                    }
                }).setDialogTitle(activity.getString(R.string.log_out_question)).show();
    }
}
