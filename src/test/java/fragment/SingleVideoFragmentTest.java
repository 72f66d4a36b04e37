/*
 * Tests the single-video detail page: its fields and tabs, playing an unlocked video, a locked one
 * sending the user to purchase until a broadcast unlocks it, favourite toggling, rating, taps made
 * before the detail loads, the offline retry strip and logout on an unauthorized answer. Most
 * tests open a video by id through openVideo, which leaves the activity and container view in the
 * fields that clickPlay and the checks then use. Tests that change users, rates, preferences or
 * videos in shared backend state undo the change in finally blocks.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Idle.untilFrames;
import static support.SeedUserMain.show;
import static support.Views.childText;
import static support.Views.drawableOf;
import static support.Views.text;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.VideoView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import activity.App;
import activity.MainActivity;
import activity.RegisterTelActivity;
import backend.Backend;
import backend.State;
import charkhone.activity.PurchaseActivity;
import demo.PlayerActivity;
import ir.obdemex.dastpokht.R;
import utility.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class SingleVideoFragmentTest {

    /**
     * Set by openVideo or by a test directly; clickPlay reads both.
     */
    private MainActivity activity;
    private View root;

    private void openVideo(String id) {
        activity = show(SingleVideoFragment.newInstance(id), "4821");
        root = activity.findViewById(R.id.container);
        final String title = Backend.state().video(id).title;
        // Waits for both the title and the visit counter, since the counter view only exists once
        // the detail has been drawn.
        untilFrames(() -> title.equals(text(root, R.id.tvTitle)) && root.findViewById(R.id.visited) != null);
    }

    private Intent clickPlay() {
        root.findViewById(R.id.ivPlayIcon).performClick();
        // Play starts either the player or the purchase screen; the next started intent tells
        // which.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheVideoWithItsRelatedAndMoreInfoTabs() {
        openVideo("1");

        assertEquals("طرز تهیه آش رشته", text(root, R.id.tvDescription));
        // Video "1" begins not favourited, shown by the grey heart.
        assertEquals(R.drawable.heart_gray, drawableOf(root.findViewById(R.id.ivFavoriteIcon)));
        View tabs = ((ViewGroup) root.findViewById(R.id.singleVideoIndicator)).getChildAt(0);
        assertEquals("ویدیوهای مرتبط", childText(tabs, 0));
        assertEquals("اطلاعات بیشتر", childText(tabs, 1));
        assertEquals("آشپزی سنتی", text(root, R.id.channel_name));
        assertEquals(String.valueOf(Backend.state().video("1").visits), text(root, R.id.visited));
        assertEquals("آش", childText(root.findViewById(R.id.tag_group), 0));
        assertEquals("سوپ", childText(root.findViewById(R.id.tag_group), 1));
        // The last tracker hit must name this screen under "&cd".
        assertEquals("PAGE : SINGLE_VIDEO_FRAGMENT", App.mTracker.hits.get(App.mTracker.hits.size() - 1).get("&cd"));
    }

    @Test
    public void playingAnUnlockedVideoRecordsTheVisitAndOpensThePlayer() {
        openVideo("1");
        final State.Video video = Backend.state().video("1");
        final int visits = video.visits;

        Intent player = clickPlay();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets an HLS master playlist path with the video id in it and content_type 2.
        assertEquals("http://api.example:4001/contents/hls/1/master.m3u8", player.getDataString());
        assertEquals(2, player.getIntExtra("content_type", 0));
        // Playing counts a visit: the counter shows one more, the backend's count grows by one and
        // "1" becomes the user's latest visited id.
        untilFrames(() -> String.valueOf(visits + 1).equals(text(root, R.id.visited)));
        assertEquals(visits + 1, video.visits);
        List<String> visited = Backend.state().user("1001").visited;
        assertEquals("1", visited.get(visited.size() - 1));

        // Starting PlayerActivity with that intent must load the same URI into its VideoView.
        PlayerActivity playing = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        VideoView videoView = (VideoView) ((ViewGroup) playing.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(player.getDataString(), shadowOf(videoView).getVideoURIString());
    }

    @Test
    public void aLockedVideoOpensItsPackagePurchaseUntilThePurchaseBroadcastUnlocksIt() {
        openVideo("2");

        // Video "2" is locked, so play opens PurchaseActivity with the video's package id "2".
        Intent purchase = clickPlay();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("2", purchase.getStringExtra("PACKAGE_ID"));

        // A stored purchased package plus the broadcast unlock the page, so play now opens the
        // player; the finally drops the preference for other tests.
        App.preferences.edit().putString("PURCHASED_PACKAGE", "2").commit();
        activity.sendBroadcast(new Intent("CHECK_PURCHASED_PACKAGE"));
        untilFrames(() -> true);
        try {
            assertEquals(PlayerActivity.class.getName(), clickPlay().getComponent().getClassName());
        } finally {
            App.preferences.edit().remove("PURCHASED_PACKAGE").commit();
        }
    }

    @Test
    public void theFavouriteTogglesTwiceBackToWhereItBegan() {
        openVideo("3");
        final List<String> favorites = Backend.state().user("1001").favorites;
        final View heart = root.findViewById(R.id.ivFavoriteIcon);

        heart.performClick();
        // Each tap waits for the heart drawable to change before the favourites list is checked.
        untilFrames(() -> drawableOf(heart) == R.drawable.heart_red);
        assertTrue(favorites.contains("3"));
        assertEquals("به علاقه‌مندی‌ها افزوده شد", ShadowToast.getTextOfLatestToast());

        heart.performClick();
        untilFrames(() -> drawableOf(heart) == R.drawable.heart_gray);
        assertFalse(favorites.contains("3"));
    }

    @Test
    public void aRateFromTheDetailOrTheMoreInfoTabIsTheUsersOneInTheVideosMean() {
        final State state = Backend.state();
        State.User other = new State.User();
        other.id = "rater";
        // Another user rated video "4" at 4, so before the seed user rates, the shown mean is 4.
        other.rates.put("4", 4f);
        state.users.add(other);
        try {
            openVideo("4");
            RatingBar detailBar = (RatingBar) root.findViewById(R.id.rbRatingStars);
            assertEquals(4f, detailBar.getRating(), 0f);

            detailBar.onKeyDown(KeyEvent.KEYCODE_PLUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PLUS));
            final float first = detailBar.getRating();
            // One key press moves the bar; the backend mean then averages both users, e.g. a bar
            // at 4.5 gives (4 + 4.5) / 2 = 4.25.
            untilFrames(() -> state.rate("4") == (4f + first) / 2);

            RatingBar moreInfoBar = (RatingBar) root.findViewById(R.id.rate);
            ShadowToast.reset();
            // Rating again from the more-info tab replaces the user's earlier rate, so the mean
            // still averages two values.
            moreInfoBar.onKeyDown(KeyEvent.KEYCODE_MINUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MINUS));
            final float second = moreInfoBar.getRating();
            untilFrames(() -> "امتیاز شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals((4f + second) / 2, state.rate("4"), 0f);
        } finally {
            state.users.remove(other);
            state.user("1001").rates.remove("4");
        }
    }

    @Test
    public void beforeTheDetailArrivesTheHeartWaitsAndARateIsKept() {
        activity = show(SingleVideoFragment.newInstance("5"), "4821");
        root = activity.findViewById(R.id.container);
        // Tapped before video "5" has loaded: the heart tap must not add a favourite, yet the
        // rating made now is saved once the detail arrives.
        root.findViewById(R.id.ivFavoriteIcon).performClick();
        RatingBar detailBar = (RatingBar) root.findViewById(R.id.rbRatingStars);
        detailBar.onKeyDown(KeyEvent.KEYCODE_PLUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PLUS));
        float rate = detailBar.getRating();
        final State.User user = Backend.state().user("1001");
        try {
            untilFrames(() -> user.rates.containsKey("5"));
            assertEquals(rate, user.rates.get("5"), 0f);
            assertFalse(user.favorites.contains("5"));
        } finally {
            user.rates.remove("5");
        }
    }

    @Test
    public void offlineTheFailureShowsTheOfflineTextAndRetryAsksAgain() {
        // No active network, so the load fails and the retry strip shows the offline message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity = show(SingleVideoFragment.newInstance("41"), "4821");
        root = activity.findViewById(R.id.container);
        untilFrames(() -> root.findViewById(R.id.linRetryStrip) != null && root.findViewById(R.id.linRetryStrip).isShown());
        assertEquals(activity.getString(R.string.noNetworkErrorMessage), text(root, R.id.textRetryError));

        // Video "41" only exists in the backend after the failure, so the retry click must fetch
        // again to show its title.
        State.Video video = new State.Video();
        video.id = "41";
        video.title = "آش کشک";
        video.channelId = "1";
        video.packageId = "1";
        Backend.state().videos.add(video);
        try {
            root.findViewById(R.id.txtTryAgain).performClick();
            untilFrames(() -> "آش کشک".equals(text(root, R.id.tvTitle)));
        } finally {
            Backend.state().videos.remove(video);
        }
    }

    @Test
    public void anUnauthorizedAnswerLogsTheUserOut() {
        // With "0000" in place of "4821", the answer triggers a dialog whose confirm logs out:
        // RegisterTelActivity starts and the stored user id is gone.
        activity = show(SingleVideoFragment.newInstance("1"), "0000");
        untilFrames(() -> ShadowDialog.getLatestDialog() != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(RegisterTelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.preferences.getString(CommonUtility.PREFS_USER_ID, null));
    }
}
