/*
 * Tests the regional recipe suggestion screen, built on `UploadTestBase`, which supplies the
 * activity, the user and the list helpers. `fill` types every text field, with the county given
 * per test. `pickPhoto` routes a file through the gallery choice. The tests cover a full send with
 * its listing and deletion, a send finishing after the user has left, an undecodable photo, a
 * camera photo, and the order of validation checks.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;
import backend.State;
import handler.PermissionHandler;
import ir.obdemex.dastpokht.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class CountyRecipesSuggestionTest extends UploadTestBase {

    /**
     * Only the county varies, so each test decides whether the county check passes.
     */
    private void fill(String county) {
        type(activity, R.id.title_input, "کلوچه");
        type(activity, R.id.description_input, "شیرینی محلی");
        type(activity, R.id.food_history_input, "از قدیم");
        type(activity, R.id.ingredient_input, "آرد، شکر");
        type(activity, R.id.how_to_cook_input, "در فر بپزید");
        type(activity, R.id.county_input, county);
        type(activity, R.id.city_input, "فومن");
    }

    /**
     * Turns a field's error text into a String, or null when the field shows no error, so it can
     * be compared with a resource string.
     */
    private String error(int id) {
        CharSequence error = ((EditText) view(activity, id)).getError();
        return error == null ? null : error.toString();
    }

    /** Opens the recipe screen and picks the file from the gallery as its photo. */
    private void pickPhoto(File file) {
        grantStorage(activity);
        open(activity, R.id.linearCountyRecipesSuggestion);
        click(activity, R.id.photo_button);
        choose(R.id.btn_get_image_from_gallery);
        // Hands the picked file back as the result for request code 120, the way a gallery reply
        // would arrive.
        answer(activity, 120, picked(file));
    }

    @Test
    public void recipeWithPickedPhotoIsSentListedAndDeleted() throws Exception {
        pickPhoto(png(new File(activity.getCacheDir(), "pick/kolucheh.png")));
        // A drawable in the preview shows that the picked file was decoded.
        assertNotNull(((ImageView) view(activity, R.id.image_preview)).getDrawable());

        fill("رشت");
        click(activity, R.id.submit_button);
        Idle.until(() -> string(R.string.submit_recipe_success_alert).equals(ShadowToast.getTextOfLatestToast()));

        // The newest recipe in backend state is taken as the one this submit created.
        State.Recipe sent = Backend.state().recipes.get(Backend.state().recipes.size() - 1);
        assertEquals("کلوچه", sent.title);
        assertEquals("آرد، شکر", sent.ingredient);
        assertEquals("فومن", sent.city);
        assertEquals("رشت", sent.county);
        // The submit button is enabled again once the send has finished.
        assertTrue(view(activity, R.id.submit_button).isEnabled());
        // The photo itself reached the backend upload folder under the name the recipe records.
        assertTrue(new File(Backend.uploadDir(), sent.file).isFile());
        assertEquals(View.VISIBLE, view(activity, R.id.sent_items_layout).getVisibility());
        // The sent-items list must now hold one row, the recipe just sent.
        RecyclerView list = listed(R.id.recipe_list, 1);
        assertEquals("در فر بپزید", ((TextView) row(list, 0, R.id.txtHowToCook)).getText().toString());
        ImageView photo = (ImageView) row(list, 0, R.id.imgBackground);
        // The row's photo loads separately from the row itself, so the test waits for it.
        untilFrames(() -> photo.getDrawable() != null);

        // Deleting the row empties the list and removes the user's recipe from the backend too.
        row(list, 0, R.id.txtDeleteMedia).performClick();
        listed(R.id.recipe_list, 0);
        assertTrue(Backend.state().recipes.stream().noneMatch(recipe -> USER.equals(recipe.userId)));

        // The form is filled again on the new-item tab but without a photo. The refusal toast
        // shows that the earlier photo does not carry over to the next recipe.
        click(activity, R.id.new_item_tab);
        fill("رشت");
        click(activity, R.id.submit_button);
        assertEquals(string(R.string.image_not_selected_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recipeFinishingAfterTheUserLeftIsKept() throws Exception {
        pickPhoto(png(new File(activity.getCacheDir(), "pick/kolucheh.png")));
        fill("رشت");
        // `performClick` followed at once by back means the upload is still running when the
        // screen is left.
        view(activity, R.id.submit_button).performClick();
        activity.onBackPressed();

        // The recipe must still land in the backend although its screen is gone.
        Idle.until(() -> Backend.state().recipes.stream().anyMatch(recipe -> USER.equals(recipe.userId)));
        // The sleep and the extra idle pass let any late callback of the finished upload run
        // before the check. The activity must still show `MainFragment` afterwards.
        Thread.sleep(300);
        Idle.until(() -> true);
        assertTrue(showing(activity) instanceof MainFragment);
    }

    @Test
    public void undecodablePhotoLeavesThePreviewEmpty() throws Exception {
        pickPhoto(undecodable());

        // A file that cannot be decoded leaves the preview empty.
        assertNull(((ImageView) view(activity, R.id.image_preview)).getDrawable());
    }

    @Test
    public void cameraPhotoReachesTheForm() throws Exception {
        grantStorage(activity);
        open(activity, R.id.linearCountyRecipesSuggestion);
        click(activity, R.id.photo_button);
        choose(R.id.btn_get_image_from_camera);
        // The image is written at the camera's output path before answering request 121 with no
        // data, since the form reads a camera photo from that path rather than from the result
        // intent.
        png(new File(Media.path));
        answer(activity, 121, null);

        assertNotNull(((ImageView) view(activity, R.id.image_preview)).getDrawable());
    }

    /**
     * Storage is not granted in this test, so the permission answer below is the one that decides.
     */
    @Test
    public void formChecksAndDeniedStorageSendNothing() {
        open(activity, R.id.linearCountyRecipesSuggestion);
        click(activity, R.id.submit_button);
        // With everything empty the title is flagged first.
        assertEquals(string(R.string.empty_input_alert), error(R.id.title_input));

        fill("آتلانتیس");
        click(activity, R.id.submit_button);
        // "آتلانتیس" is not an accepted county, so the county field gets the same empty-input
        // error as a blank one.
        assertEquals(string(R.string.empty_input_alert), error(R.id.county_input));

        type(activity, R.id.county_input, "یزد");
        click(activity, R.id.submit_button);
        // Valid text with no photo is refused by toast, not by a field error.
        assertEquals(string(R.string.image_not_selected_alert), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.photo_button);
        choose(R.id.btn_get_image_from_gallery);
        // The answer denies the first requested permission and grants the second, which is enough
        // to show the denial toast.
        activity.onRequestPermissionsResult(PermissionHandler.REQUEST_CODE_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(string(R.string.permissionDeniedAlert), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.submit_button);
        assertEquals(string(R.string.image_not_selected_alert), ShadowToast.getTextOfLatestToast());
        // None of these refusals sent a recipe for the user.
        assertTrue(Backend.state().recipes.stream().noneMatch(recipe -> USER.equals(recipe.userId)));
    }
}
