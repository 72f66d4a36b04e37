/*
 * Tests the business-owner form screen opened from the drawer. The test fills every field and
 * picks a gender, then has `refusesEach` try one bad value at a time. Only after that does a real
 * submit go through. It then checks the confirmation toast, the return to `MainFragment`, and the
 * single form the backend stored.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.SeedUserMain.open;
import static support.SeedUserMain.showing;
import static support.SeedUserMain.start;
import static support.Views.click;
import static support.Views.pick;
import static support.Views.refusesEach;
import static support.Views.type;
import static support.Views.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class BusinessOwnersFragmentTest {

    @Test
    public void sendsTheFormAfterRefusingEachBadInput() {
        MainActivity activity = start();
        open(activity, R.id.linearBusinessOwners);
        type(activity, R.id.name, "حسن");
        type(activity, R.id.lastName, "رضایی");
        type(activity, R.id.restaurantName, "سفره‌خانه سنتی");
        type(activity, R.id.city, "اصفهان");
        type(activity, R.id.address, "میدان نقش جهان");
        pick(view(activity, R.id.genderSpinner), 1);
        // Counted after filling but before any submit, so the check below that finds exactly one
        // more form also proves that no refused attempt reached the backend.
        int before = Backend.state().forms.size();

        // Each row pairs a field id with a value that must be refused with the required-field
        // message. They are empty fields and a city, "برلین", that the form does not accept.
        refusesEach(activity, R.id.submitButton, R.string.requiredFieldMessage, new Object[][]{{R.id.name, ""},
                {R.id.lastName, ""}, {R.id.restaurantName, ""}, {R.id.address, ""}, {R.id.city, ""}, {R.id.city, "برلین"}});
        click(activity, R.id.submitButton);

        // The submit completes asynchronously, so the test polls until the success toast appears
        // rather than asserting right after the click.
        Idle.until(() -> "اطلاعات رستوران شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(activity) instanceof MainFragment);
        assertEquals(before + 1, Backend.state().forms.size());
        State.Form form = Backend.state().lastForm("business_owner");
        // First and last name are not sent apart. They arrive joined by one space in the single
        // `name` field.
        assertEquals("حسن رضایی", form.fields.get("name"));
        // Spinner position 1, picked above, is sent as the string "1".
        assertEquals("1", form.fields.get("gender"));
        assertEquals("سفره‌خانه سنتی", form.fields.get("restaurant_name"));
        assertEquals("اصفهان", form.fields.get("city"));
    }
}
