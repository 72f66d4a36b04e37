/*
 * Drives the join-the-team wizard end to end on the seeded main screen with Robolectric: personal
 * details, gender and marital status, cooking skills, cooking history, then a resume file upload
 * and submit. Each step is first fed inputs it must refuse, checked by toast or by staying on the
 * same fragment, then valid ones that move it on. The last step's storage permission, file picker
 * result and submit are all driven by hand, and the test then reads what the backend stored. A
 * second test starts the skills step with the backend down and checks that its retry strip reloads
 * the list once the backend returns.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.SeedUserMain.open;
import static support.SeedUserMain.showing;
import static support.SeedUserMain.start;
import static support.Views.answer;
import static support.Views.click;
import static support.Views.grantStorage;
import static support.Views.pick;
import static support.Views.png;
import static support.Views.refusesEach;
import static support.Views.row;
import static support.Views.type;
import static support.Views.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import activity.MainActivity;
import backend.Backend;
import ir.obdemex.dastpokht.R;
import model.JoinDastpokht;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class JoinDastpokhtStepsTest {

    /**
     * Passed back to onRequestPermissionsResult in the same order as the two-entry denial array,
     * so each permission lines up with a PERMISSION_DENIED result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void joinStepsRefuseBadInputsAndGoThroughToHome() throws Exception {
        MainActivity activity = start();
        open(activity, R.id.linearJoinDastpokht);
        // The application link should start a browser VIEW intent for a PDF on the media host
        // instead of moving the wizard on.
        click(activity, R.id.application_link);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://media.example/") && browser.getDataString().endsWith(".pdf"));
        click(activity, R.id.txtJoin);

        type(activity, R.id.edtFirstName, "مریم");
        type(activity, R.id.edtLastName, "کریمی");
        type(activity, R.id.edtFatherName, "علی");
        type(activity, R.id.edtSocialCode, "0012345678");
        type(activity, R.id.edtPlaceOfBirth, "فارس");
        // Each row pairs a field with a value that must make the next button show
        // InputMessageError; the values typed above are the valid baseline. The last row is not
        // blank: a non-empty place of birth outside what the form accepts is refused too.
        refusesEach(activity, R.id.txtId_nextButton, R.string.InputMessageError, new Object[][]{{R.id.edtFirstName, ""},
                {R.id.edtFatherName, ""}, {R.id.edtSocialCode, ""}, {R.id.edtPlaceOfBirth, ""}, {R.id.edtPlaceOfBirth, "توکیو"}});
        // The step-two check comes straight after the refusals, with no next click of its own
        // here.
        assertTrue(showing(activity) instanceof JoinDastpokhtStepTwoFragment);
        // Spinner position 1 for both choices shows up as 2 for gender and for marital_status in
        // the submitted record checked at the end.
        pick(view(activity, R.id.spnGender), 1);
        pick(view(activity, R.id.spnMaritalStatus), 1);
        click(activity, R.id.txtId_nextButton);

        ListView skills = view(activity, R.id.list_join_dastpokht_step_cooking_type);
        // The skills list is filled from the backend, so the test waits for its adapter before
        // touching any row.
        Idle.until(() -> skills.getAdapter() != null);
        // Pressing next with no skill ticked must leave the wizard on this step and show
        // invalid_cooking_skills.
        click(activity, R.id.text_fragment_join_dastpokht_step_cooking_type_next);
        assertEquals(activity.getString(R.string.invalid_cooking_skills), ShadowToast.getTextOfLatestToast());
        assertTrue(showing(activity) instanceof JoinDastpokhtStepCookingTypeFragment);
        // Ticking rows 0 and 2 is what later appears as ["1","3"] in cooking_skills_description.
        row(skills, 0).findViewById(R.id.checkbox).performClick();
        row(skills, 2).findViewById(R.id.checkbox).performClick();
        click(activity, R.id.text_fragment_join_dastpokht_step_cooking_type_next);

        type(activity, R.id.cooking_resume_edittext, "ده سال آشپز رستوران");
        type(activity, R.id.cooking_food_edittext, "کباب و خورش");
        type(activity, R.id.cooking_challeng_edittext, "مسابقه آشپزی ۱۴۰۰");
        // Each of the three history fields blanked in turn must be refused with inValid before the
        // valid values go through.
        refusesEach(activity, R.id.next_button, R.string.inValid, new Object[][]{{R.id.cooking_resume_edittext, ""},
                {R.id.cooking_food_edittext, ""}, {R.id.cooking_challeng_edittext, ""}});
        click(activity, R.id.next_button);

        // Step four: its header_text is the submit button.
        assertTrue(showing(activity) instanceof JoinDastpokhtStepFourFragment);
        click(activity, R.id.file_picker_layout);
        // Answers the storage request as if the user refused both permissions, using the request
        // code the activity last asked with, so the permission_denied toast can be checked.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // With storage granted, the picker can be opened again below.
        grantStorage(activity);
        type(activity, R.id.description_edittext, "رزومه کاری");
        // Submitting before any file is picked is refused with description_Can_not_empty.
        click(activity, R.id.header_text);
        assertEquals(activity.getString(R.string.description_Can_not_empty), ShadowToast.getTextOfLatestToast());
        File big = new File(System.getProperty("java.io.tmpdir"), "big-resume.pdf");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // A file of 10,000,001 bytes that the submit must refuse with Invalid_file_size.
            file.setLength(10000001L);
        }
        click(activity, R.id.file_picker_layout);
        // Feeds the picker's result back as if chosen by the user, under code 110, the same code
        // used for the real resume below.
        answer(activity, 110, new Intent().setData(Uri.fromFile(big)));
        click(activity, R.id.header_text);
        assertEquals(activity.getString(R.string.Invalid_file_size), ShadowToast.getTextOfLatestToast());
        File resume = png(new File(activity.getCacheDir(), "resume.png"));
        click(activity, R.id.file_picker_layout);
        answer(activity, 110, new Intent().setData(Uri.fromFile(resume)));
        // The chosen file's path is echoed on screen exactly as File.getPath() gives it.
        assertEquals(resume.getPath(), ((TextView) view(activity, R.id.file_path_textview)).getText().toString());
        refusesEach(activity, R.id.header_text, R.string.inValid, new Object[][]{{R.id.description_edittext, ""}});
        // Form count taken just before the only accepted submit, so the difference below counts
        // only what this submit added.
        int before = Backend.state().forms.size();
        click(activity, R.id.header_text);

        String submitted = activity.getString(R.string.join_dastpokht_submited);
        // The submit runs against the backend off the main thread, so the test waits for the
        // success toast first.
        Idle.until(() -> submitted.equals(ShadowToast.getTextOfLatestToast()));
        // Moves the main clock on a second so a delayed move back home can run, then drains what
        // is left before checking the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Idle.until(() -> true);
        assertTrue(showing(activity) instanceof MainFragment);

        // One accepted submit adds two forms: the resume upload and the join form read back below.
        assertEquals(before + 2, Backend.state().forms.size());
        JsonObject record = Backend.state().lastForm("join").json;
        assertEquals("1001", record.get("user_id").getAsString());
        assertEquals("مریم کریمی", record.get("name").getAsString());
        assertEquals(2, record.get("gender").getAsInt());
        assertEquals(2, record.get("marital_status").getAsInt());
        assertEquals("فارس", record.get("place_of_birth").getAsString());
        assertEquals("[\"1\",\"3\"]", record.get("cooking_skills_description").toString());
        assertEquals("کباب و خورش", record.get("cooking_food_skills").getAsString());
        // The join form's file_path must equal the path stored for the uploaded resume form.
        assertEquals(Backend.state().lastForm("resume").fields.get("file_path"), record.get("file_path").getAsString());
        assertEquals("رزومه کاری", record.get("file_description").getAsString());
    }

    @Test
    public void cookingTypesThatFailToLoadOfferARetry() throws Exception {
        MainActivity activity = start();
        // With the backend stopped, the skills request made when the fragment opens fails and the
        // retry strip shows.
        Backend.stop();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, JoinDastpokhtStepCookingTypeFragment.newInstance(new JoinDastpokht())).commitNow();
        Idle.until(() -> view(activity, R.id.linRetryStrip).isShown());
        // Started again before the retry click, so the second request can succeed and the list's
        // adapter gets set.
        Backend.startOnce();
        click(activity, R.id.txtTryAgain);
        ListView skills = view(activity, R.id.list_join_dastpokht_step_cooking_type);
        Idle.until(() -> skills.getAdapter() != null);
    }
}
