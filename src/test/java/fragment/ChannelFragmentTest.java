/*
 * Tests the channel screens. A pager holds one page per channel, each listing that channel's
 * videos. `openChannels` shows a `ChannelFragment` for an id and waits for its pager adapter. The
 * tests check the rows of a page, paging through the title indicator, reuse of the channel list
 * without a second backend call, and a pull-to-refresh after a failed first load of a single
 * channel page.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static support.Idle.untilFrames;
import static support.SeedUserMain.show;
import static support.SeedUserMain.showing;
import static support.Views.text;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.MainActivity;
import backend.Backend;
import backend.Channels;
import backend.Reply;
import ir.obdemex.dastpokht.R;
import model.Channel;
import support.Views;

@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {

    private MainActivity activity;

    /**
     * The shared `activity` field is set here, so tests must call this before reading it.
     */
    private ViewPager openChannels(String id) {
        activity = show(ChannelFragment.newInstance(id), "4821");
        final View root = showing(activity).getView();
        final ViewPager pager = (ViewPager) root.findViewById(R.id.viewPagerFragmentChannel);
        // The pager gets its adapter only after the channel list has loaded.
        untilFrames(() -> pager.getAdapter() != null);
        return pager;
    }

    @Test
    public void aChannelPageListsItsVideosWithPriceAndLockAndTheIndicatorTurnsPages() {
        final ViewPager pager = openChannels("3");
        // Opening channel "3" lands on page 2, and channel "2" lands on page 1 further down, so
        // the pager starts on the page of the channel asked for.
        assertEquals(2, pager.getCurrentItem());
        final RecyclerView list = (RecyclerView) showing(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView().findViewById(R.id.recyclerViewChannelAbout);
        // Two rows are needed because the first row checked is locked and priced, and the second
        // is free.
        untilFrames(() -> list.getChildCount() > 1);

        View locked = list.getChildAt(0);
        assertEquals("سالاد ماکارونی", text(locked, R.id.txtChannelName));
        assertEquals("15000 تومان", text(locked, R.id.txtPackage));
        // The duration is shown exactly as the backend holds it for video "38".
        assertEquals(Backend.state().video("38").duration, text(locked, R.id.txtDuration));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.imgLock).getVisibility());
        View free = list.getChildAt(1);
        assertEquals("رایگان", text(free, R.id.txtPackage));
        assertEquals(View.GONE, free.findViewById(R.id.imgLock).getVisibility());

        View indicator = showing(activity).getView().findViewById(R.id.titleIndicatorChannel);
        long now = SystemClock.uptimeMillis();
        // A down and up at (5,5), near the indicator's left edge, act as a tap that moves the
        // pager one page back, from 2 to 1.
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, pager.getCurrentItem());

        free.performClick();
        // Tapping the free row opens that video's page, whose title is awaited rather than
        // asserted at once.
        untilFrames(() -> "سوپ عدس".equals(text(showing(activity).getView(), R.id.tvTitle)));
    }

    @Test
    public void aSecondOpenWithinItsTimeIsServedFromTheCache() {
        openChannels("1");
        // The counter is read after the first open has finished loading, so the second open's
        // calls can be compared against it.
        int calls = Channels.LIST_CALLS.get();

        ViewPager again = openChannels("2");
        assertEquals(1, again.getCurrentItem());
        // An unchanged call count means the second open's channel list came from the cache, not
        // the backend.
        assertEquals(calls, Channels.LIST_CALLS.get());
    }

    @Test
    public void aPullAfterAFailedFirstLoadListsTheChannelsVideos() throws Exception {
        try {
            // Only the video-list path answers HTTP 500, so the page's first load fails and shows
            // the retry strip.
            Backend.startOnce().route("get_channel_video_list_clean", call -> Reply.http(500));
            Channel channel = new Channel();
            channel.id = "2";
            activity = show(ChannelPagerFragment.newInstance(channel), "4821");
            final View page = showing(activity).getView();
            untilFrames(() -> page.findViewById(R.id.linRetryStrip) != null && page.findViewById(R.id.linRetryStrip).isShown());

            // Restarting the backend drops the 500 route, so the pull below gets the normal list
            // of 10 videos.
            Backend.stop();
            Backend.startOnce();
            final RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerViewChannelAbout);
            Views.pull(list);
            untilFrames(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        } finally {
            // Stopped in `finally` so the failing route or a running backend cannot carry into the
            // next test.
            Backend.stop();
        }
    }
}
