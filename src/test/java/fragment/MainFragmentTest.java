/*
 * Checks the home screen's two icon tabs against its view pager, the header button that opens and
 * closes the end-side drawer, the drawer lock calls on the activity, and the search and home
 * navigation. Drawer slides are animated, so a helper moves the clock and draws the window until
 * the slide ends before the drawer's state is read. The backend is stopped after each test.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import activity.MainActivity;
import backend.Backend;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @After
    public void stopBackend() throws Exception {
        // Stops the backend the seeded start brought up, so the next test begins without it.
        Backend.stop();
    }

    /** Lets the drawer's slide run out: the clock moves on, and drawing steps the slide to its end. */
    private static void settle(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the whole window into a throwaway bitmap steps the drawer's slide, which would
        // otherwise not finish under the test clock.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void iconTabsSelectTheirPagesAndTheHeaderButtonsOpenTheDrawerAndSearch() {
        MainActivity activity = SeedUserMain.start();
        // The tab strip's first child holds the tab views, so its children are the tabs
        // themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainTabs)).getChildAt(0);
        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        // Exactly two tabs, and the first is an image instead of a text label.
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0) instanceof ImageView);
        // The default tab 2 is past the last page, so the videos page (1) opens.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());

        // Choosing tab 0 must move the pager to page 0 and move selection from the second tab to
        // the first.
        SeedUserMain.tab(activity.findViewById(R.id.mainTabs), 0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home button toggles the drawer on the END side: the first click opens it, the second
        // closes it, each checked after the slide settles.
        activity.findViewById(R.id.btnId_homeButton).performClick();
        settle(activity.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        activity.findViewById(R.id.btnId_homeButton).performClick();
        settle(activity.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        // disableDrawer locks the END drawer closed and enableDrawer unlocks it again.
        activity.disableDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
        activity.enableDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.END));

        activity.findViewById(R.id.btnId_search).performClick();
        // Drains pending main-thread work so the fragment swap from the click has run before the
        // showing fragment is checked.
        Idle.until(() -> true);
        assertTrue(SeedUserMain.showing(activity) instanceof SearchFragment);

        // The home entry must bring MainFragment back after search.
        activity.findViewById(R.id.linearHome).performClick();
        Idle.until(() -> true);
        assertTrue(SeedUserMain.showing(activity) instanceof MainFragment);
    }
}
