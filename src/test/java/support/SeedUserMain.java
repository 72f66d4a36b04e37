package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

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

    /** The seed user's keys (id 1001, level 3, phone 09120000001) with the given verification code. */
    public static void signIn(String code) {
        App.preferences.edit().putString(CommonUtility.PREFS_USER_ID, "1001")
                .putString(CommonUtility.PREFS_VERIFICATION_CODE, code).putInt(CommonUtility.PREFS_REGISTER_LEVEL, 3)
                .putString(CommonUtility.PREFS_USER_PHONE_NUMBER, "09120000001").commit();
    }

    /** The backend started, then MainActivity with the seed user's own code. */
    public static MainActivity start() {
        Backend.startOnce();
        return start("4821");
    }

    /** MainActivity with that verification code; the backend stays as the caller left it (down for offline paths). */
    public static MainActivity start(String code) {
        signIn(code);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** MainActivity with the screen put in its container, the verification code switched to `code` first. */
    public static MainActivity show(Fragment screen, String code) {
        MainActivity activity = start();
        // The home screen's own requests answer first, while it is still attached.
        final long settled = System.currentTimeMillis() + 1000;
        Idle.untilFrames(() -> System.currentTimeMillis() > settled);
        signIn(code);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commitNow();
        return activity;
    }

    /** Taps the drawer entry and returns the screen it put in the container. */
    public static Fragment open(MainActivity activity, int entry) {
        activity.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return showing(activity);
    }

    /** The screen in the container (the one on top). */
    public static Fragment showing(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The added fragment of that class, at any depth; position >= 0 also matches its "POSITION" argument. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type, int position) {
        return find(activity.getSupportFragmentManager(), type, position);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type, int position) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && (position < 0
                    || fragment.getArguments() != null && fragment.getArguments().getInt("POSITION") == position)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type, position) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Taps tab `index` of a PagerSlidingTabStrip, then lets the pages settle. */
    public static void tab(View strip, int index) {
        ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index).performClick();
        Idle.until(() -> true);
    }
}
