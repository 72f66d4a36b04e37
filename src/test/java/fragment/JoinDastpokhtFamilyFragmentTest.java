/*
 * Tests the family screen's two tabs. The sticker-request test refuses bad inputs one at a time,
 * then sends the form and checks the cleared phone field and the stored form. The selfie test
 * checks the missing-image toast, then refuses bad inputs. It then shows that sending needs a
 * running package: the test adds one, sends, lists and deletes the selfie, then removes the
 * package in `finally`.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static support.SeedUserMain.open;
import static support.SeedUserMain.start;
import static support.Views.answer;
import static support.Views.choose;
import static support.Views.click;
import static support.Views.grantStorage;
import static support.Views.png;
import static support.Views.refusesEach;
import static support.Views.type;
import static support.Views.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class JoinDastpokhtFamilyFragmentTest {

    @Test
    public void requestsAStickerAfterRefusingEachBadInput() {
        MainActivity activity = start();
        open(activity, R.id.linearJoinDastpokhtFamily);
        type(activity, R.id.phone_number, "09121234567");
        type(activity, R.id.name, "رضا");
        type(activity, R.id.city, "شیراز");
        type(activity, R.id.address, "خیابان زند");
        // Taken before any submit, so the single extra form proves that the refused attempts sent
        // nothing.
        int before = Backend.state().forms.size();

        // A ten-digit phone number, empty fields and a city, "پاریس", that the form does not
        // accept must each be refused with the enter-value message.
        refusesEach(activity, R.id.submit_button, R.string.enter_value, new Object[][]{
                {R.id.phone_number, "0912123456"}, {R.id.name, ""}, {R.id.address, ""}, {R.id.city, ""}, {R.id.city, "پاریس"}});
        click(activity, R.id.submit_button);
        // A successful send clears the phone field, which is the signal awaited here.
        Idle.until(() -> ((EditText) view(activity, R.id.phone_number)).getText().length() == 0);
        assertTrue(view(activity, R.id.submit_button).isEnabled());

        assertEquals(before + 1, Backend.state().forms.size());
        State.Form form = Backend.state().lastForm("sticker_request");
        // The form is stored under the seed user "1001".
        assertEquals("1001", form.userId);
        assertEquals("09121234567", form.fields.get("phone_number"));
        assertEquals("شیراز", form.fields.get("city"));
    }

    @Test
    public void sendsASelfieOnlyWithASubscriptionThenListsAndDeletesIt() throws Exception {
        MainActivity activity = start();
        open(activity, R.id.linearJoinDastpokhtFamily);
        grantStorage(activity);
        click(activity, R.id.send_image_tab);
        type(activity, R.id.title, "سلفی با برچسب");
        type(activity, R.id.upload_phone_number, "09121234567");
        type(activity, R.id.upload_name, "رضا");
        State state = Backend.state();
        // The selfie count before any upload is the base for every later count check.
        int selfies = state.selfies.size();

        click(activity, R.id.upload_button);
        // An upload without an image is refused before any field check.
        assertEquals(activity.getString(R.string.please_select_image), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.upload_image);
        choose(R.id.btn_get_image_from_gallery);
        // The gallery answer for request code 130 carries the image as a file Uri in the intent
        // data.
        answer(activity, 130, new Intent().setData(Uri.fromFile(png(new File(activity.getCacheDir(), "selfie.png")))));
        assertNotNull(((ImageView) view(activity, R.id.selfie_preview)).getDrawable());
        // Bad title, a short phone number and an empty name are each refused once an image is set.
        refusesEach(activity, R.id.upload_button, R.string.enter_value, new Object[][]{
                {R.id.title, ""}, {R.id.upload_phone_number, "0912"}, {R.id.upload_name, ""}});

        // The seed user holds no running package: the free one is not a subscription.
        click(activity, R.id.upload_button);
        String refusal = activity.getString(R.string.active_package_expire_sticker);
        // Without a running package the backend refuses the selfie and stores nothing.
        Idle.until(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(selfies, state.selfies.size());

        // Adds a running package to the seed user; `finally` removes it again so later tests see
        // the user without it.
        State.Holding holding = UploadTestBase.subscribe();
        try {
            click(activity, R.id.upload_button);
            RecyclerView list = view(activity, R.id.sticker_list);
            // The new selfie appears in the list as one extra row.
            Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == selfies + 1);
            assertEquals("سلفی با برچسب", state.selfies.get(selfies).title);
            assertTrue(view(activity, R.id.upload_button).isEnabled());

            // The row at index `selfies`, the new selfie, is built and bound directly so its
            // delete button can be clicked without a layout pass.
            RecyclerView.Adapter adapter = list.getAdapter();
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, selfies);
            row.itemView.findViewById(R.id.txtDeleteMedia).performClick();
            // Deleting replaces the list's adapter, so the wait needs a new adapter whose count is
            // back to the old one.
            Idle.until(() -> list.getAdapter() != adapter && list.getAdapter().getItemCount() == selfies);
            assertEquals(selfies, state.selfies.size());
        } finally {
            // The package list is changed while holding the state's lock, the same object the
            // backend state is reached through.
            synchronized (state) {
                state.user("1001").packages.remove(holding);
            }
        }
    }
}
