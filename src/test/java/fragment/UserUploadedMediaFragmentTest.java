/*
 * Exercises the screen that lists the seed user's sent award media. The test writes a PNG and an
 * eight-byte video header into Backend.uploadDir() and records both through sent(). It then checks
 * the photo tab, switches to the video tab, plays the video from the URL the player gets, and
 * deletes it. UploadTestBase supplies the signed-in activity, the listed() wait-and-layout step
 * and the row lookup.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Idle.untilFrames;
import static support.SeedUserMain.open;
import static support.Views.click;
import static support.Views.png;
import static support.Views.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class UserUploadedMediaFragmentTest extends UploadTestBase {

    @Test
    public void photosAndVideosAreListedPlayedAndDeleted() throws Exception {
        png(new File(Backend.uploadDir(), "test-dizi.png"));
        // The file is eight bytes long, the length the served stream is checked against below.
        Files.write(new File(Backend.uploadDir(), "test-dizi.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        sent("IMAGE", "دیزی", "test-dizi.png");
        State.AwardMedia video = sent("VIDEO", "پخت دیزی", "test-dizi.mp4");

        open(activity, R.id.linearMedia);
        // The photo tab shows first and holds only the image.
        RecyclerView list = listed(R.id.recycler_view, 1);
        assertEquals("دیزی", ((TextView) row(list, 0, R.id.txtTitle)).getText().toString());
        ImageView photo = (ImageView) row(list, 0, R.id.imgBackground);
        untilFrames(() -> photo.getDrawable() != null);

        RecyclerView.Adapter photos = list.getAdapter();
        click(activity, R.id.tab_video);
        // Switching tabs installs a new adapter. Waiting until it differs from the photo adapter
        // keeps listed() from matching the old one-row list.
        Idle.until(() -> ((RecyclerView) view(activity, R.id.recycler_view)).getAdapter() != photos);
        list = listed(R.id.recycler_view, 1);
        assertEquals("پخت دیزی", ((TextView) row(list, 0, R.id.txtTitle)).getText().toString());
        row(list, 0, R.id.imgPlayVideo).performClick();
        String url = shadowOf((VideoView) row(list, 0, R.id.videoView)).getVideoURIString();
        // The player's URI is opened over the network to check that the whole file is served.
        try (java.io.InputStream served = new java.net.URL(url).openStream()) {
            assertEquals(8, served.readAllBytes().length);
        }

        row(list, 0, R.id.txtDeleteMedia).performClick();
        // After the delete the video list must reach zero rows. The backend must then have dropped
        // the video and kept only the photo for this user.
        listed(R.id.recycler_view, 0);
        assertTrue(Backend.state().awardMedia.stream().noneMatch(media -> media.id == video.id));
        assertEquals(1, Backend.state().awardMedia.stream().filter(media -> USER.equals(media.userId)).count());
    }
}
