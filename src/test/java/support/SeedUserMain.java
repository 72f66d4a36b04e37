package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;

import activity.App;
import activity.MainActivity;
import backend.Backend;
import ir.obdemex.dastpokht.R;
import utility.CommonUtility;

/** MainActivity started with the seed user's keys; screens opened from its drawer as a user opens them. */
public final class SeedUserMain {

    private SeedUserMain() {
    }

    public static MainActivity start() {
        Backend.startOnce();
        App.preferences.edit().putString(CommonUtility.PREFS_USER_ID, "1001")
                .putString(CommonUtility.PREFS_VERIFICATION_CODE, "4821")
                .putInt(CommonUtility.PREFS_REGISTER_LEVEL, 3).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer entry and returns the screen it put in the container. */
    public static Fragment open(MainActivity activity, int entry) {
        activity.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
