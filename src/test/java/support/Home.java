package support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import activity.App;
import activity.MainActivity;
import utility.CommonUtility;

/** Opens the home screen as the registered seed user and finds its nested screens. */
public final class Home {

    private Home() {
    }

    /** The seed user's keys (id 1001, code 4821, level 3) with the given verification code, then MainActivity. */
    public static MainActivity open(String code) {
        App.preferences.edit().putString(CommonUtility.PREFS_USER_ID, "1001")
                .putString(CommonUtility.PREFS_VERIFICATION_CODE, code)
                .putInt(CommonUtility.PREFS_REGISTER_LEVEL, 3).apply();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
