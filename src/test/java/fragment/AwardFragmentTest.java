/*
 * Tests sending items to the award section from the main screen that UploadTestBase provides. Each
 * item passes two gates, a subscription and storage permission, before the media dialog opens.
 * Picker and camera results are then answered into the upload form, which validates, uploads and
 * returns to the award list. The backend's awardMedia list is checked to see what reached the
 * server, and the sent tab's rows to see what the app lists, plays and deletes.
 */
package fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Idle.untilFrames;
import static support.SeedUserMain.open;
import static support.SeedUserMain.showing;
import static support.Views.answer;
import static support.Views.choose;
import static support.Views.click;
import static support.Views.grantStorage;
import static support.Views.png;
import static support.Views.type;
import static support.Views.view;

import android.app.Activity;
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
        open(activity, R.id.linearJoinAward);
        // Without a subscription the same tap only shows a toast and opens no dialog, so tests
        // that need the dialog subscribe first.
        click(activity, R.id.purchase_button);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void pickedImageIsSentListedAndDeleted() throws Exception {
        subscribe();
        // Both gates are passed before asking for a new item.
        grantStorage(activity);
        // A real PNG file, so its bytes can later be compared with the stored upload.
        File image = png(new File(activity.getCacheDir(), "pick/dish.png"));
        newItem();
        choose(R.id.btn_get_image_from_gallery);
        answer(activity, 110, picked(image));

        assertTrue(showing(activity) instanceof UploadFragment);
        // Held before submitting, so its final text can still be read after the upload screen is
        // replaced.
        TextView percent = (TextView) view(activity, R.id.progressText);
        type(activity, R.id.title_input, "قورمه سبزی");
        type(activity, R.id.description_input, "با لوبیا قرمز");
        click(activity, R.id.submit_btn);
        Idle.until(() -> string(R.string.award_send_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("100%", percent.getText().toString());
        assertTrue(showing(activity) instanceof AwardFragment);
        // The newest entry is the one this upload just added.
        State.AwardMedia sent = Backend.state().awardMedia.get(Backend.state().awardMedia.size() - 1);
        assertEquals("قورمه سبزی", sent.title);
        assertEquals("IMAGE", sent.type);
        assertEquals("09120000001", sent.phone);
        // The stored file under the upload dir must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(Backend.uploadDir(), sent.file).toPath()));

        click(activity, R.id.tab_sent_items);
        // listed is given the expected row count: 1 here, 0 after the delete.
        RecyclerView list = listed(R.id.recycler_view, 1);
        assertEquals("قورمه سبزی", ((TextView) row(list, 0, R.id.txtTitle)).getText().toString());
        ImageView picture = (ImageView) row(list, 0, R.id.imgBackground);
        // The picture loads after the row is bound, so this waits for frames to pass.
        untilFrames(() -> picture.getDrawable() != null);

        row(list, 0, R.id.txtDeleteMedia).performClick();
        listed(R.id.recycler_view, 0);
        // Deleting the row removes the user's media from the backend as well as the list.
        assertTrue(Backend.state().awardMedia.stream().noneMatch(media -> USER.equals(media.userId)));

        // Seeds a video straight into the state to check the films tab.
        State.AwardMedia video = sent("VIDEO", "آش رشته", "test-ash.mp4");
        click(activity, R.id.item_films);
        list = listed(R.id.recycler_view, 1);
        assertEquals("آش رشته", ((TextView) row(list, 0, R.id.txtTitle)).getText().toString());
        row(list, 0, R.id.imgPlayVideo).performClick();
        // Playing sets the row's VideoView to a URI ending in the stored file name.
        assertTrue(shadowOf((VideoView) row(list, 0, R.id.imgVideo)).getVideoURIString().endsWith("/" + video.file));
    }

    @Test
    public void cancelledCameraOpensNoUpload() {
        subscribe();
        grantStorage(activity);
        newItem();
        choose(R.id.btn_get_image_from_camera);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Used with a condition already true, as a settling step before checking which fragment
        // shows.
        Idle.until(() -> true);

        assertTrue(showing(activity) instanceof AwardFragment);
    }

    @Test
    public void undecodablePictureOpensTheUploadWithoutAPreview() throws Exception {
        subscribe();
        grantStorage(activity);
        newItem();
        choose(R.id.btn_get_image_from_gallery);
        answer(activity, 110, picked(undecodable()));

        assertTrue(showing(activity) instanceof UploadFragment);
        // The undecodable file still opens the upload form, just without a preview drawable.
        assertNull(((ImageView) view(activity, R.id.imageView)).getDrawable());
    }

    @Test
    public void uploadFinishingAfterTheUserLeftIsKept() throws Exception {
        subscribe();
        grantStorage(activity);
        newItem();
        choose(R.id.btn_get_image_from_gallery);
        answer(activity, 110, picked(png(new File(activity.getCacheDir(), "pick/dish.png"))));
        type(activity, R.id.title_input, "قورمه سبزی");
        type(activity, R.id.description_input, "با لوبیا قرمز");
        view(activity, R.id.submit_btn).performClick();
        // Leaving right after submitting; the upload goes on without the screen.
        activity.onBackPressed();

        Idle.until(() -> Backend.state().awardMedia.stream().anyMatch(media -> USER.equals(media.userId)));
        // After the server records the item, a short sleep and settle give any late callback time
        // to land. The award screen must stay shown even so.
        Thread.sleep(300);
        Idle.until(() -> true);
        assertTrue(showing(activity) instanceof AwardFragment);
    }

    @Test
    public void sentTabTappedAgainKeepsTheFilmsShown() {
        sent("VIDEO", "آش رشته", "test-ash.mp4");
        open(activity, R.id.linearJoinAward);
        click(activity, R.id.tab_sent_items);
        // The sent tab starts on a tab with no rows; the seeded video shows only under films.
        listed(R.id.recycler_view, 0);
        click(activity, R.id.item_films);
        listed(R.id.recycler_view, 1);

        click(activity, R.id.tab_sent_items);
        // Tapping the sent tab again keeps the films tab marked and its one row.
        assertEquals(activity.getResources().getColor(R.color.image_tab), ((TextView) view(activity, R.id.item_films)).getCurrentTextColor());
        assertEquals(1, listed(R.id.recycler_view, 1).getAdapter().getItemCount());
    }

    @Test
    public void noSubscriptionStopsTheUpload() {
        open(activity, R.id.linearJoinAward);
        click(activity, R.id.purchase_button);
        Idle.until(() -> string(R.string.upload_need_subscription_package).equals(ShadowToast.getTextOfLatestToast()));

        // No media dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedStorageSaysSoAndStartsNothing() {
        subscribe();
        // Storage is not granted here, so choosing the camera asks for permissions.
        newItem();
        choose(R.id.btn_get_image_from_camera);
        // Both requested permissions are answered as denied.
        activity.onRequestPermissionsResult(PermissionHandler.REQUEST_CODE_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(string(R.string.permission_dinied), ShadowToast.getTextOfLatestToast());
        // The only started entry is the permission request itself, with its request code; no
        // camera is started after it.
        assertEquals(PermissionHandler.REQUEST_CODE_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraResultsReachTheUploadAndItsChecksSendNothing() throws Exception {
        subscribe();
        grantStorage(activity);
        newItem();
        choose(R.id.btn_get_video_from_camera);
        // Answered with no data, since the video is read from Media.path rather than from the
        // result.
        answer(activity, 112, null);

        String output = Media.path;
        assertEquals(output, showing(activity).getArguments().getString("VIDEO_PATH"));
        // The form receives the path as VIDEO_PATH and plays that same file.
        assertEquals(output, shadowOf((VideoView) view(activity, R.id.videoView)).getVideoURIString());

        type(activity, R.id.description_input, "کباب");
        click(activity, R.id.submit_btn);
        // Without a title the form marks the field and does not upload.
        assertEquals(string(R.string.field_required), ((EditText) view(activity, R.id.title_input)).getError().toString());

        try (RandomAccessFile video = new RandomAccessFile(output, "rw")) {
            // 50 × 1024 × 1024 + 1 = 52,428,801 bytes, one byte over the size limit that is
            // checked.
            video.setLength(50 * 1024 * 1024 + 1);
        }
        type(activity, R.id.title_input, "کباب تابه‌ای");
        click(activity, R.id.submit_btn);
        assertEquals(string(R.string.file_size_limitation), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        Idle.until(() -> true);
        // After a wait, no item from this user reached the backend.
        assertTrue(Backend.state().awardMedia.stream().noneMatch(media -> USER.equals(media.userId)));
    }
}
