/*
 * Drives the video detail screen through its outgoing links. openVideo shows a SingleVideoFragment
 * for an id and waits for its tag group to exist. Each test then clicks a related row, a tag or
 * the channel row, and waits until the fragment the activity shows reflects the target. The
 * activity field is set only by openVideo, so every test calls it first. Backend.state() supplies
 * the expected titles, visit counts and tag data.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static support.Idle.untilFrames;
import static support.SeedUserMain.show;
import static support.SeedUserMain.showing;
import static support.Views.text;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.MainActivity;
import backend.Backend;
import ir.obdemex.dastpokht.R;
import support.Views;

/** The detail's tabs lead on: a related row, a tag and the channel row. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoTabsTest {

    private MainActivity activity;

    /**
     * Stores the activity so later showing() lookups can use it. The tag group exists only once
     * the detail is built, so waiting for it gives each test a filled screen.
     */
    private View openVideo(String id) {
        activity = show(SingleVideoFragment.newInstance(id), "4821");
        final View root = activity.findViewById(R.id.container);
        untilFrames(() -> root.findViewById(R.id.tag_group) != null);
        return root;
    }

    @Test
    public void aRelatedRowOpensThatVideo() {
        View root = openVideo("2");
        final RecyclerView related = (RecyclerView) root.findViewById(R.id.video_list_recycler_view);
        untilFrames(() -> related.getChildCount() > 0);

        String title = text(related.getChildAt(0), R.id.txtTitle);
        // Guards the click below: if the first related row were video 2 itself, the final title
        // wait would pass without any navigation.
        assertNotEquals(Backend.state().video("2").title, title);
        related.getChildAt(0).performClick();
        // showing(activity) is read afresh on each frame because the click may put a different
        // fragment in front.
        untilFrames(() -> title.equals(text(showing(activity).getView(), R.id.tvTitle)));
    }

    @Test
    public void aPulledRelatedListScrollsWhileItReloads() throws Exception {
        View root = openVideo("1");
        final RecyclerView related = (RecyclerView) root.findViewById(R.id.video_list_recycler_view);
        untilFrames(() -> related.getChildCount() > 0);
        // The adapter's current item count is passed as the row count pullAndScroll expects from
        // the reloaded list.
        Views.pullAndScroll(related, related.getAdapter().getItemCount());
    }

    @Test
    public void backFromARelatedVideoTheNextVisitCountsOnce() {
        final View root = openVideo("1");
        final RecyclerView related = (RecyclerView) root.findViewById(R.id.video_list_recycler_view);
        untilFrames(() -> related.getChildCount() > 0);
        final String other = text(related.getChildAt(0), R.id.txtTitle);
        related.getChildAt(0).performClick();
        // Unlike the first test, this wait reads root itself, so the related video's title appears
        // inside the same container.
        untilFrames(() -> other.equals(text(root, R.id.tvTitle)));
        root.findViewById(R.id.ibBackgroundProfile).performClick();
        // Both values are read only after returning, so the wait requires the screen to show
        // exactly the backend's current title and visit count.
        final String title = Backend.state().video("1").title, visits = String.valueOf(Backend.state().video("1").visits);
        untilFrames(() -> title.equals(text(root, R.id.tvTitle)) && visits.equals(text(root, R.id.visited)));

        root.findViewById(R.id.ivPlayIcon).performClick();
        // Pressing play must change the shown count, and the assertion then requires it to equal
        // the backend's count again, so the visit is counted once on both sides.
        untilFrames(() -> !visits.equals(text(root, R.id.visited)));
        assertEquals(Backend.state().video("1").visits, Integer.parseInt(text(root, R.id.visited)));
    }

    @Test
    public void aTagOpensTheSearchListingThatTagsVideos() {
        View root = openVideo("1");
        ((ViewGroup) root.findViewById(R.id.tag_group)).getChildAt(1).performClick();
        untilFrames(() -> showing(activity).getView().findViewById(R.id.recycler_view) != null);
        final RecyclerView list = (RecyclerView) showing(activity).getView().findViewById(R.id.recycler_view);
        untilFrames(() -> list.getAdapter() != null);

        // The second tag of video 1 is expected to be tag "7". The listing's row count must match
        // the number of seed videos carrying it, as SearchFragmentTest counts them.
        int withTag = SearchFragmentTest.videosWithTag("7");
        assertEquals(withTag, list.getAdapter().getItemCount());
        assertTrue(showing(activity) instanceof SearchFragment);
    }

    @Test
    public void theChannelRowOpensTheChannelsOnThatChannel() {
        View root = openVideo("6");
        root.findViewById(R.id.channel_layout).performClick();
        untilFrames(() -> showing(activity).getView().findViewById(R.id.viewPagerFragmentChannel) != null);
        final ViewPager pager = (ViewPager) showing(activity).getView().findViewById(R.id.viewPagerFragmentChannel);
        untilFrames(() -> pager.getAdapter() != null);

        // The pager opens on page 1, and that page's title is video 6's channel.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("شیرینی‌پزی", pager.getAdapter().getPageTitle(1));
    }
}
