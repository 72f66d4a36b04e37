/*
 * Checks the subscription tab that MainActivity opens by default for the seed user, in two states.
 * Without a held subscription, the tab lists buyable packages and a row starts PurchaseActivity.
 * Once holdSubscription adds package 3 to user 1001, the tab lists that subscription's videos and
 * a row opens a SingleVideoFragment. Backend changes are made before SeedUserMain.start() so the
 * first load already sees them, and the backend is stopped after each test.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import charkhone.activity.PurchaseActivity;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionVideoFragmentTest {

    @After
    public void stopBackend() throws Exception {
        Backend.stop();
    }

    /** The subscription tab (the videos page's default) once its rows are laid out. */
    private static RecyclerView subscriptionRows(MainActivity activity) {
        // find is given -1 as its position. The list has children only after rows are bound, which
        // is what the wait checks.
        RecyclerView rows = SeedUserMain.find(activity, SubscriptionVideoFragment.class, -1).getView()
                .findViewById(R.id.recyclerView);
        Idle.until(() -> rows.getChildCount() > 0);
        return rows;
    }

    @Test
    public void withoutASubscriptionThePackagesToBuyAreListedAndOneStartsItsPurchase() {
        MainActivity activity = SeedUserMain.start();
        RecyclerView rows = subscriptionRows(activity);
        // Two buyable packages are listed, with package 2 first.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals(Backend.state().pack("2").title,
                Views.text(first, R.id.txtPackageTitle));

        first.findViewById(R.id.rlPackage).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("2", purchase.getStringExtra("PACKAGE_ID"));
        // A purchase started from the package list rather than from a video carries an empty video
        // id.
        assertEquals("", purchase.getStringExtra("videoId"));
    }

    /** The seed user holds the subscription package 3 from now on. */
    private static void holdSubscription() {
        State.Holding holding = new State.Holding();
        holding.packageId = "3";
        // The purchase date is set to now, so the holding counts from the moment the test runs.
        holding.purchaseDate = System.currentTimeMillis();
        Backend.state().user("1001").packages.add(holding);
    }

    @Test
    public void aHeldSubscriptionListsItsVideosAndOneOpens() {
        holdSubscription();
        MainActivity activity = SeedUserMain.start();
        RecyclerView rows = subscriptionRows(activity);
        // Package 3 yields 25 rows, with video 40 first.
        assertEquals(25, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals(Backend.state().video("40").title, Views.text(first, R.id.txtTitle));

        first.performClick();
        Idle.until(() -> true);
        Fragment shown = SeedUserMain.showing(activity);
        // The opened detail receives the row's video id as its VIDEO_ID argument.
        assertEquals("40", ((SingleVideoFragment) shown).getArguments().getString("VIDEO_ID"));
    }

    @Test
    public void aPullEmptiesTheRowsSoTheListScrollsUntilTheyComeBack() throws Exception {
        holdSubscription();
        // 25 is the row count the held subscription yields, as the previous test asserts.
        Views.pullAndScroll(subscriptionRows(SeedUserMain.start()), 25);
    }
}
