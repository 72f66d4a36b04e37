/*
 * Checks the videos tabs of MainActivity against the backend's sorted_video_list route. The
 * @Before step wraps that route to record each call before answering with
 * VideoLists.sortedVideoList. A CopyOnWriteArrayList lets the route append while the test reads
 * and clears the record. One test checks tab titles, the empty free tab, row contents and opening
 * a video. The other checks paging offsets and that a refresh asks from offset 0 again.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import backend.VideoLists;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    /** The sorted_video_list calls, as "sortId@offset/limit". */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() {
        // The wrapper records the sortId, offset and limit fields of each call, then returns
        // VideoLists' usual answer unchanged.
        Backend.startOnce().routeAuth("sorted_video_list", call -> {
            asked.add(call.field("sortId") + "@" + call.field("offset") + "/" + call.field("limit"));
            return VideoLists.sortedVideoList(call);
        });
    }

    @After
    public void stopBackend() throws Exception {
        Backend.stop();
    }

    /** Opens the videos tab `position` and waits for its first rows. */
    private static RecyclerView list(MainActivity activity, int position) {
        // The tab is selected first, and find then looks up that tab's VideoListFragment at the
        // same position.
        SeedUserMain.tab(activity.findViewById(R.id.tabs), position);
        RecyclerView list = SeedUserMain.find(activity, VideoListFragment.class, position).getView()
                .findViewById(R.id.recycler_items);
        Idle.until(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aSortedTabShowsItsRowsAnEmptyOneItsEmptyTextAndARowOpensTheVideo() {
        State state = Backend.state();
        // Video 40 is the newest tab's first row, and its rating of 4 is checked on the row's
        // rating bar.
        state.user("1001").rates.put("40", 4f);
        for (State.Video video : state.videos) {
            // Every video in package 1 moves to package 4, and videos in other packages keep
            // theirs.
            video.packageId = "1".equals(video.packageId) ? "4" : video.packageId;
        }
        MainActivity activity = SeedUserMain.start();
        String[] titles = activity.getResources().getStringArray(R.array.video_tab_titles);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(titles.length, tabs.getChildCount());
        assertEquals(titles[0], Views.childText(tabs, 0));
        // No video is free now, so the free tab (loaded next to the default subscription tab) is empty.
        View free = SeedUserMain.find(activity, VideoListFragment.class, 3).getView();
        Idle.until(() -> free.findViewById(R.id.txt_no_item_to_show_video_list).isShown());

        RecyclerView newest = list(activity, 0);
        // The newest tab's first page holds 30 rows, the limit the route is asked for.
        assertEquals(30, newest.getAdapter().getItemCount());
        View row = newest.getChildAt(0);
        assertEquals(state.video("40").title, Views.text(row, R.id.txtTitle));
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);
        ImageView banner = row.findViewById(R.id.imgBackground);
        Idle.until(() -> banner.getDrawable() != null);

        row.performClick();
        Idle.until(() -> true);
        Fragment shown = SeedUserMain.showing(activity);
        assertTrue(shown instanceof SingleVideoFragment);
        assertEquals("40", shown.getArguments().getString("VIDEO_ID"));
    }

    @Test
    public void pagingAsksTheNextOffsetOnlyAfterAFullPageAndRefreshStartsAgainFromZero() throws Exception {
        MainActivity activity = SeedUserMain.start();
        RecyclerView free = list(activity, 3);
        // Scrolling far past the end reaches the last row, where another page would be requested.
        free.scrollBy(0, 100000);
        Idle.until(() -> true);
        // The free tab still holds only its 10 rows after scrolling to the end.
        assertEquals(10, free.getAdapter().getItemCount());
        // The free list's first page was short (10 of 30), so its end asks for nothing more.
        assertEquals(asked.toString(), 1, asked.stream().filter(call -> call.startsWith("4@")).count());

        RecyclerView newest = list(activity, 0);
        newest.scrollBy(0, 100000);
        // A full first page of 30 makes the end ask for offset 30, and the next page brings the
        // total to 40.
        Idle.until(() -> newest.getAdapter().getItemCount() == 40);
        assertTrue(asked.contains("1@30/30"));

        // Cleared so that asked.get(0) below is the first call the refresh makes.
        asked.clear();
        Views.pullAndScroll(newest, 30);
        // The refresh asks for sort 1 from offset 0 with limit 30, so paging starts over.
        assertEquals("1@0/30", asked.get(0));
    }
}
