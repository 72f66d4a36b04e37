package fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import activity.App;
import activity.MainActivity;
import backend.Backend;
import ir.obdemex.dastpokht.R;
import support.Idle;
import utility.CommonUtility;

/** Opens this screens in MainActivity's container as the seed user, and reads what they show. */
final class VideoScreens {

    private VideoScreens() {
    }

    static MainActivity open(Fragment screen) {
        return open(screen, "4821");
    }

    static MainActivity open(Fragment screen, String code) {
        Backend.startOnce();
        App.preferences.edit().putString(CommonUtility.PREFS_USER_ID, "1001")
                .putString(CommonUtility.PREFS_VERIFICATION_CODE, "4821")
                .putInt(CommonUtility.PREFS_REGISTER_LEVEL, 3).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's own requests answer first, while it is still attached.
        final long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
        App.preferences.edit().putString(CommonUtility.PREFS_VERIFICATION_CODE, code).commit();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commitNow();
        return activity;
    }

    /** Runs the looper, letting frames pass, until the condition holds. */
    static void until(final Callable<Boolean> condition) {
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.call();
            }
        });
    }

    /** The screen showing in the container. */
    static View showing(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    static int drawableOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static String childText(View group, int index) {
        return ((TextView) ((ViewGroup) group).getChildAt(index)).getText().toString();
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
