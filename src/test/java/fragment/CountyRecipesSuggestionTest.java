package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private void open() {
        activity.findViewById(R.id.linearCountyRecipesSuggestion).performClick();
        idle();
    }

    private void fill(String county) {
        type(R.id.title_input, "کلوچه");
        type(R.id.description_input, "شیرینی محلی");
        type(R.id.food_history_input, "از قدیم");
        type(R.id.ingredient_input, "آرد، شکر");
        type(R.id.how_to_cook_input, "در فر بپزید");
        type(R.id.county_input, county);
        type(R.id.city_input, "فومن");
    }

    private String error(int id) {
        CharSequence error = ((EditText) view(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void recipeWithPickedPhotoIsSentListedAndDeleted() throws Exception {
        grantStorage();
        open();
        click(R.id.photo_button);
        choose(R.id.btn_get_image_from_gallery);
        answer(120, picked(png(new File(activity.getCacheDir(), "pick/kolucheh.png"))));
        assertNotNull(((ImageView) view(R.id.image_preview)).getDrawable());

        fill("رشت");
        click(R.id.submit_button);
        Idle.until(() -> string(R.string.submit_recipe_success_alert).equals(ShadowToast.getTextOfLatestToast()));

        State.Recipe sent = Backend.state().recipes.get(Backend.state().recipes.size() - 1);
        assertEquals("کلوچه", sent.title);
        assertEquals("آرد، شکر", sent.ingredient);
        assertEquals("فومن", sent.city);
        assertTrue(new File(Backend.uploadDir(), sent.file).isFile());
        assertEquals(View.VISIBLE, view(R.id.sent_items_layout).getVisibility());
        RecyclerView list = listed(R.id.recipe_list, 1);
        assertEquals("در فر بپزید", ((TextView) row(list, 0, R.id.txtHowToCook)).getText().toString());
        ImageView photo = (ImageView) row(list, 0, R.id.imgBackground);
        Idle.until(() -> shows(photo));

        row(list, 0, R.id.txtDeleteMedia).performClick();
        listed(R.id.recipe_list, 0);
        assertTrue(Backend.state().recipes.stream().noneMatch(recipe -> USER.equals(recipe.userId)));
    }

    @Test
    public void cameraPhotoReachesTheForm() throws Exception {
        grantStorage();
        open();
        click(R.id.photo_button);
        choose(R.id.btn_get_image_from_camera);
        png(new File(Media.path));
        answer(121, null);

        assertNotNull(((ImageView) view(R.id.image_preview)).getDrawable());
    }

    @Test
    public void formChecksAndDeniedStorageSendNothing() {
        open();
        click(R.id.submit_button);
        assertEquals(string(R.string.empty_input_alert), error(R.id.title_input));

        fill("آتلانتیس");
        click(R.id.submit_button);
        assertEquals(string(R.string.empty_input_alert), error(R.id.county_input));

        type(R.id.county_input, "یزد");
        click(R.id.submit_button);
        assertEquals(string(R.string.image_not_selected_alert), ShadowToast.getTextOfLatestToast());

        click(R.id.photo_button);
        choose(R.id.btn_get_image_from_gallery);
        activity.onRequestPermissionsResult(PermissionHandler.REQUEST_CODE_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(string(R.string.permissionDeniedAlert), ShadowToast.getTextOfLatestToast());
        click(R.id.submit_button);
        assertEquals(string(R.string.image_not_selected_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.state().recipes.stream().noneMatch(recipe -> USER.equals(recipe.userId)));
    }
}
