/*
 * Checks the user screen of MainActivity. The name is fetched from the profile and cached in
 * preferences, and the user tabs list visited, rated and favourite videos with the latest first.
 * firstTitle selects a tab, waits for either rows or the empty text, and returns the first title
 * or null, so one helper checks both full and empty tabs. Backend state is set before
 * SeedUserMain.start(), and the backend is stopped after each test.
 */
package fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import activity.App;
import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class UserVideoFragmentTest {

    @After
    public void stopBackend() throws Exception {
        Backend.stop();
    }

    @Test
    public void theNameComesFromTheProfileOnceAndThenFromTheCache() {
        MainActivity activity = SeedUserMain.start();
        TextView name = activity.findViewById(R.id.txtName);
        Idle.until(() -> "Sara Ahmadi".equals(name.getText().toString()));
        // The fetched name is stored under user_full_name.
        assertEquals("Sara Ahmadi", App.preferences.getString("user_full_name", ""));

        // The backend's name changes, yet the second start must still show the first name, so it
        // is read from the cache and not fetched again.
        Backend.state().user("1001").fullName = "Sara Karimi";
        MainActivity again = SeedUserMain.start();
        Idle.until(() -> true);
        assertEquals("Sara Ahmadi", ((TextView) again.findViewById(R.id.txtName)).getText().toString());
    }

    /** The title of the first row of user tab `position`, or null when the tab shows its empty text. */
    private static String firstTitle(MainActivity activity, int position) {
        SeedUserMain.tab(activity.findViewById(R.id.userTabs), position);
        View page = SeedUserMain.find(activity, UserVideoListFragment.class, position).getView();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Either outcome ends the wait. isShown also requires the empty text's parents to be
        // visible.
        Idle.until(() -> rows.getChildCount() > 0 || page.findViewById(R.id.txtNoData).isShown());
        return rows.getChildCount() == 0 ? null
                : Views.text(rows.getChildAt(0), R.id.txtTitle);
    }

    @Test
    public void theTabsListTheVisitedRatedAndFavouriteVideosLatestFirst() {
        State state = Backend.state();
        // Video 5 is added after video 3, so latest-first puts it on top of the visited tab.
        state.user("1001").visited.addAll(Arrays.asList("3", "5"));
        // Rating video 7 puts it in the rated tab. Nothing makes a favourite, so tab 2 shows its
        // empty text and yields null.
        state.user("1001").rates.put("7", 4f);
        MainActivity activity = SeedUserMain.start();
        SeedUserMain.tab(activity.findViewById(R.id.mainTabs), 0);
        String[] titles = activity.getResources().getStringArray(R.array.user_video_tab_titles);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.userTabs)).getChildAt(0);
        assertEquals(titles.length, tabs.getChildCount());
        assertEquals(titles[2], Views.childText(tabs, 2));

        assertEquals(state.video("5").title, firstTitle(activity, 0));
        assertEquals(state.video("7").title, firstTitle(activity, 1));
        assertEquals(null, firstTitle(activity, 2));
    }

    @Test
    public void aPulledVisitedListScrollsWhileItReloads() throws Exception {
        // Every seed video is marked visited so the visited list fills 30 rows for pullAndScroll.
        for (State.Video video : Backend.state().videos) {
            Backend.state().user("1001").visited.add(video.id);
        }
        MainActivity activity = SeedUserMain.start();
        SeedUserMain.tab(activity.findViewById(R.id.mainTabs), 0);
        // Called only to wait: it opens tab 0 and returns once its rows or empty text appear.
        firstTitle(activity, 0);
        RecyclerView rows = SeedUserMain.find(activity, UserVideoListFragment.class, 0).getView().findViewById(R.id.recyclerView);
        Views.pullAndScroll(rows, 30);
    }
}
