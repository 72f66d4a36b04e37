/*
 * Tests how the three home lists fail. With the backend stopped and no network, each list shows
 * its offline text. A retry online that gets an answer without a list shows the general error, and
 * a plain backend then loads 10 rows. A start with the key "0000" makes five requests get 401, and
 * confirming the dialog logs the user out.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import activity.MainActivity;
import activity.RegisterTelActivity;
import backend.Backend;
import backend.Reply;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;
import support.Views;
import utility.CommonUtility;

/** The home lists' failures: offline text with retry, and the 401 dialog that logs out. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsErrorTest {

    @After
    public void stopBackend() throws Exception {
        // Tests here restart the backend with custom routes, so stopping it after each test keeps
        // those routes from reaching the next one.
        Backend.stop();
    }

    /**
     * Returns the retry text only while the strip exists and is shown, so null means the page
     * shows no error.
     */
    private static String error(View page) {
        View strip = page.findViewById(R.id.linRetryStrip);
        return strip != null && strip.isShown() ? Views.text(page, R.id.textRetryError) : null;
    }

    @Test
    public void offlineEachListShowsItsOfflineTextAndRetryReloads() throws Exception {
        // Both the backend and the network are off before the activity starts, so all three lists
        // fail on their first load.
        Backend.stop();
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = SeedUserMain.start("4821");
        View sorted = SeedUserMain.find(activity, VideoListFragment.class, 3).getView();
        View subscription = SeedUserMain.find(activity, SubscriptionVideoFragment.class, -1).getView();
        View favorites = SeedUserMain.find(activity, UserVideoListFragment.class, 2).getView();
        Idle.until(() -> error(sorted) != null && error(subscription) != null && error(favorites) != null);
        // The sorted list uses a different offline text from the other two lists.
        assertEquals(activity.getString(R.string.com_error_internet_network_problem), error(sorted));
        assertEquals(activity.getString(R.string.error_network), error(subscription));
        assertEquals(activity.getString(R.string.error_network), error(favorites));

        // Back online, an answer without a list shows the general error, not the offline text.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The sorted-list path answers OK with a null body, which must count as a load error
        // rather than an offline one.
        Backend.startOnce().route("sorted_video_list", call -> Reply.ok(null));
        sorted.findViewById(R.id.txtTryAgain).performClick();
        Idle.until(() -> activity.getString(R.string.loading_handler_error).equals(error(sorted)));

        // A plain backend without the null route lets the next retry load the real 10 rows.
        Backend.stop();
        Backend.startOnce();
        sorted.findViewById(R.id.txtTryAgain).performClick();
        RecyclerView rows = sorted.findViewById(R.id.recycler_items);
        Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        // A successful reload hides the error strip again.
        assertEquals(null, error(sorted));
    }

    @Test
    public void aRefusedKeyShowsTheUnauthorizedDialogOfEachListWhoseButtonLogsOut() {
        Backend.startOnce();
        MainActivity activity = SeedUserMain.start("0000");
        // The profile, the rated and favourite lists, the free list and the subscription list each get 401.
        Idle.until(() -> ShadowDialog.getShownDialogs().size() == 5);
        // Confirming the newest dialog is enough to log out; the other dialogs are not touched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterTelActivity.class.getName(), next.getComponent().getClassName());
        // Logging out leaves an empty user id and starts the phone registration screen.
        assertEquals("", CommonUtility.getUserId());
    }
}
