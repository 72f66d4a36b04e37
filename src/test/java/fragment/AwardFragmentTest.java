package fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import backend.Backend;
import backend.State;
import handler.PermissionHandler;
import ir.obdemex.dastpokht.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class AwardFragmentTest extends UploadTestBase {

    /** Opens Award, asks to send a new item (the package check passes) and waits for the media dialog. */
    private void newItem() {
        open();
        click(R.id.purchase_button);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
    }

    private void open() {
        activity.findViewById(R.id.linearJoinAward).performClick();
        idle();
    }

    @Test
    public void pickedImageIsSentListedAndDeleted() throws Exception {
        subscribe();
        grantStorage();
        File image = png(new File(activity.getCacheDir(), "pick/dish.png"));
        newItem();
        choose(R.id.btn_get_image_from_gallery);
        answer(110, picked(image));

        assertTrue(showing() instanceof UploadFragment);
        TextView percent = (TextView) view(R.id.progressText);
        type(R.id.title_input, "قورمه سبزی");
        type(R.id.description_input, "با لوبیا قرمز");
        click(R.id.submit_btn);
        Idle.until(() -> string(R.string.award_send_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("100%", percent.getText().toString());
        assertTrue(showing() instanceof AwardFragment);
        State.AwardMedia sent = Backend.state().awardMedia.get(Backend.state().awardMedia.size() - 1);
        assertEquals("قورمه سبزی", sent.title);
        assertEquals("IMAGE", sent.type);
        assertEquals("09120000001", sent.phone);
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(Backend.uploadDir(), sent.file).toPath()));

        click(R.id.tab_sent_items);
        RecyclerView list = listed(R.id.recycler_view, 1);
        assertEquals("قورمه سبزی", ((TextView) row(list, 0, R.id.txtTitle)).getText().toString());
        ImageView picture = (ImageView) row(list, 0, R.id.imgBackground);
        Idle.until(() -> shows(picture));

        row(list, 0, R.id.txtDeleteMedia).performClick();
        listed(R.id.recycler_view, 0);
        assertTrue(Backend.state().awardMedia.stream().noneMatch(media -> USER.equals(media.userId)));

        State.AwardMedia video = sent("VIDEO", "آش رشته", "test-ash.mp4");
        click(R.id.item_films);
        list = listed(R.id.recycler_view, 1);
        assertEquals("آش رشته", ((TextView) row(list, 0, R.id.txtTitle)).getText().toString());
        row(list, 0, R.id.imgPlayVideo).performClick();
        assertTrue(shadowOf((VideoView) row(list, 0, R.id.imgVideo)).getVideoURIString().endsWith("/" + video.file));
    }

    @Test
    public void sentTabTappedAgainKeepsTheFilmsShown() {
        sent("VIDEO", "آش رشته", "test-ash.mp4");
        open();
        click(R.id.tab_sent_items);
        listed(R.id.recycler_view, 0);
        click(R.id.item_films);
        listed(R.id.recycler_view, 1);

        click(R.id.tab_sent_items);
        assertEquals(activity.getResources().getColor(R.color.image_tab), ((TextView) view(R.id.item_films)).getCurrentTextColor());
        assertEquals(1, listed(R.id.recycler_view, 1).getAdapter().getItemCount());
    }

    @Test
    public void noSubscriptionStopsTheUpload() {
        open();
        click(R.id.purchase_button);
        Idle.until(() -> string(R.string.upload_need_subscription_package).equals(ShadowToast.getTextOfLatestToast()));

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedStorageSaysSoAndStartsNothing() {
        subscribe();
        newItem();
        choose(R.id.btn_get_image_from_camera);
        activity.onRequestPermissionsResult(PermissionHandler.REQUEST_CODE_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(string(R.string.permission_dinied), ShadowToast.getTextOfLatestToast());
        assertEquals(PermissionHandler.REQUEST_CODE_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraResultsReachTheUploadAndItsChecksSendNothing() throws Exception {
        subscribe();
        grantStorage();
        newItem();
        choose(R.id.btn_get_video_from_camera);
        answer(112, null);

        String output = Media.path;
        assertEquals(output, showing().getArguments().getString("VIDEO_PATH"));
        assertEquals(output, shadowOf((VideoView) view(R.id.videoView)).getVideoURIString());

        type(R.id.description_input, "کباب");
        click(R.id.submit_btn);
        assertEquals(string(R.string.field_required), ((EditText) view(R.id.title_input)).getError().toString());

        try (RandomAccessFile video = new RandomAccessFile(output, "rw")) {
            video.setLength(50 * 1024 * 1024 + 1);
        }
        type(R.id.title_input, "کباب تابه‌ای");
        click(R.id.submit_btn);
        assertEquals(string(R.string.file_size_limitation), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        idle();
        assertTrue(Backend.state().awardMedia.stream().noneMatch(media -> USER.equals(media.userId)));
    }
}
