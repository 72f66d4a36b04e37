/*
 * Buys package "4" for locked video "6" as the seed user, with the backend's billingPaid flag
 * deciding whether payment goes through. The helper opens the package list from the drawer, stacks
 * the purchase screen on top, confirms in the pay dialog and returns whichever dialog shows next.
 * An unpaid purchase must leave the user's packages, the purchase log and the video's lock
 * unchanged and lead home; a paid one must unlock the video, open it, and show the package in
 * transactions and on the profile. Billing, packages and purchases are reset after each test.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Views.row;
import static support.Views.text;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFragmentTest {

    /**
     * Fixtures looked up once per test instance from the shared backend state: the seed user, the
     * package bought and a video that package unlocks.
     */
    private final State state = Backend.state();
    private final State.User user = state.user("1001");
    private final State.Package pack = state.pack("4");
    private final State.Video lockedVideo = state.video("6");

    @After
    public void unpaidAndForgotten() {
        // Locks the shared state while undoing what a paid purchase recorded, so the next test
        // starts unpaid with no holdings.
        synchronized (state) {
            state.billingPaid = false;
            user.packages.clear();
            state.purchases.removeIf(purchase -> purchase.userId.equals("1001"));
        }
    }

    /** Packages from the drawer, then the purchase screen on top of it; confirms and returns the result dialog. */
    private Dialog buy(MainActivity activity, String videoId) {
        // The package list is opened first so the purchase screen is pushed on top of it.
        final ListView packages = (ListView) SeedUserMain.open(activity, R.id.linearPurchasePackage).getView()
                .findViewById(R.id.lstId_packageList);
        Idle.until(() -> packages.getAdapter() != null);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PurchaseFragment.newInstance(pack.id, videoId)).addToBackStack(null).commit();
        // Runs the queued transaction now instead of waiting for the main looper, so the purchase
        // views can be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The description comes from the backend; waiting for it means the purchase screen has
        // loaded package "4".
        Idle.until(() -> text(activity.findViewById(R.id.fr_pr_root), R.id.fr_pr_description_TextView).equals(pack.description));

        activity.findViewById(R.id.fr_pr_purchase_TextView).performClick();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals(pack.title, ((TextView) confirmation.findViewById(R.id.dialogTitle)).getText().toString());
        confirmation.findViewById(R.id.dialogButtonPay).performClick();
        // The result dialog replaces the confirmation one once the backend answers, so the wait is
        // on a different latest dialog.
        Idle.until(() -> ShadowDialog.getLatestDialog() != confirmation);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unpaidPurchaseShowsServerMessageChangesNothingAndGoesBackHome() {
        MainActivity activity = SeedUserMain.start();
        Dialog result = buy(activity, lockedVideo.id);

        // Unpaid: the button offers text_back and the description holds a non-empty message.
        assertEquals(activity.getString(R.string.text_back), text(result.getWindow().getDecorView(), R.id.dialogButton));
        assertTrue(text(result.getWindow().getDecorView(), R.id.dialogDescription).length() > 0);
        assertTrue(user.packages.isEmpty());
        assertFalse(state.purchases.stream().anyMatch(purchase -> purchase.userId.equals(user.id)));
        assertFalse(state.unlocked(user, lockedVideo));

        result.findViewById(R.id.dialogButton).performClick();
        // The back button leads to the home screen, not to the package list under it.
        Idle.until(() -> SeedUserMain.showing(activity) instanceof MainFragment);
    }

    @Test
    public void paidPurchaseUnlocksVideoAndShowsInTransactionsAndProfile() {
        // Set before the activity starts, so the purchase request finds billing already paid.
        state.billingPaid = true;
        MainActivity activity = SeedUserMain.start();
        Dialog result = buy(activity, lockedVideo.id);

        assertEquals(activity.getString(R.string.text_watch_video), text(result.getWindow().getDecorView(), R.id.dialogButton));
        assertTrue(state.unlocked(user, lockedVideo));
        result.findViewById(R.id.dialogButton).performClick();
        // Paid: the result button offers text_watch_video and opens the unlocked video's detail.
        Idle.until(() -> SeedUserMain.showing(activity) instanceof SingleVideoFragment);

        final ListView transactions = (ListView) SeedUserMain.open(activity, R.id.linearTransaction).getView()
                .findViewById(R.id.lstTransaction);
        Idle.until(() -> transactions.getAdapter() != null);
        // The new purchase is the first transaction row.
        assertEquals(pack.title, text(row(transactions, 0), R.id.txtTitle));

        final View profile = SeedUserMain.open(activity, R.id.linearProfile).getView();
        Idle.until(() -> text(profile, R.id.package_title_view).equals(pack.title));
        // With this package the profile shows its title but hides the subscription title, unlike
        // package "2" in the profile test.
        assertEquals(View.GONE, profile.findViewById(R.id.subscription_title).getVisibility());
    }
}
