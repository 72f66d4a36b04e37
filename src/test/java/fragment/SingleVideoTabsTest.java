package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;

/** The detail's tabs lead on: a related row, a tag and the channel row. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoTabsTest {

    private MainActivity activity;

    private View openVideo(String id) {
        activity = VideoScreens.open(SingleVideoFragment.newInstance(id));
        final View root = activity.findViewById(R.id.container);
        VideoScreens.until(() -> root.findViewById(R.id.tag_group) != null);
        return root;
    }

    @Test
    public void aRelatedRowOpensThatVideo() {
        View root = openVideo("2");
        final RecyclerView related = (RecyclerView) root.findViewById(R.id.video_list_recycler_view);
        VideoScreens.until(() -> related.getChildCount() > 0);

        String title = VideoScreens.text(related.getChildAt(0), R.id.txtTitle);
        assertNotEquals(Backend.state().video("2").title, title);
        related.getChildAt(0).performClick();
        VideoScreens.until(() -> title.equals(VideoScreens.text(VideoScreens.showing(activity), R.id.tvTitle)));
    }

    @Test
    public void aTagOpensTheSearchListingThatTagsVideos() {
        View root = openVideo("1");
        ((ViewGroup) root.findViewById(R.id.tag_group)).getChildAt(1).performClick();
        VideoScreens.until(() -> VideoScreens.showing(activity).findViewById(R.id.recycler_view) != null);
        final RecyclerView list = (RecyclerView) VideoScreens.showing(activity).findViewById(R.id.recycler_view);
        VideoScreens.until(() -> list.getAdapter() != null);

        int withTag = 0;
        for (State.Video video : Backend.state().videos) {
            withTag += video.tags.contains("7") ? 1 : 0;
        }
        assertEquals(withTag, list.getAdapter().getItemCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchFragment);
    }

    @Test
    public void theChannelRowOpensTheChannelsOnThatChannel() {
        View root = openVideo("6");
        root.findViewById(R.id.channel_layout).performClick();
        VideoScreens.until(() -> VideoScreens.showing(activity).findViewById(R.id.viewPagerFragmentChannel) != null);
        final ViewPager pager = (ViewPager) VideoScreens.showing(activity).findViewById(R.id.viewPagerFragmentChannel);
        VideoScreens.until(() -> pager.getAdapter() != null);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("شیرینی‌پزی", pager.getAdapter().getPageTitle(1));
    }
}
