/*
 * Tests the challenge form screen. One test loads the subject list and checks that a submit
 * without a subject opens the picker instead of sending. It then refuses blank title and
 * description, and finally sends a challenge and checks the stored form. The other test opens the
 * screen with the backend stopped, then restarts the backend and uses the retry strip to load the
 * subjects.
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
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import activity.MainActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import view.SpinnerTextView;

@RunWith(RobolectricTestRunner.class)
public class ChallengeFragmentTest {

    @Test
    public void sendsAChallengeAfterRefusingEachBadInput() {
        MainActivity activity = start();
        open(activity, R.id.linearChallenge);
        SpinnerTextView subjects = view(activity, R.id.subjectSpinner);
        // Subjects arrive from the backend after the screen opens, so the adapter is null until
        // then.
        Idle.until(() -> subjects.getAdapter() != null);
        // Position 0 holds the prompt text, not a subject, so the four entries are the prompt plus
        // three subjects.
        assertEquals(activity.getString(R.string.choose_subject_for_send_challenge), subjects.getAdapter().getItem(0));
        assertEquals(4, subjects.getAdapter().getCount());
        type(activity, R.id.title, "آش محلی");
        type(activity, R.id.description, "آش دوغ اردبیل");
        int before = Backend.state().forms.size();

        // No subject yet: the subject list opens instead.
        click(activity, R.id.submitButton);
        // The click shows the subject popup rather than any message, which is how a missing
        // subject is refused.
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
        // Position 1 is the first real subject after the prompt.
        pick(subjects, 1);
        refusesEach(activity, R.id.submitButton, R.string.requiredFieldMessage, new Object[][]{{R.id.title, ""}, {R.id.description, ""}});
        click(activity, R.id.submitButton);

        Idle.until(() -> "چالش شما ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(activity) instanceof MainFragment);
        assertEquals(before + 1, Backend.state().forms.size());
        State.Form form = Backend.state().lastForm("challenge");
        // Picking position 1 sends that subject's backend id, "11", not its index.
        assertEquals("11", form.fields.get("subjectId"));
        assertEquals("آش محلی", form.fields.get("title"));
        // No phone number is typed on this screen, yet the form carries one, so it comes from the
        // signed-in user.
        assertEquals("09120000001", form.fields.get("phone_number"));
    }

    @Test
    public void subjectsThatFailToLoadOfferARetry() throws Exception {
        MainActivity activity = start();
        // Stopping the backend before the screen opens makes the first subject request fail, so
        // the retry strip is shown.
        Backend.stop();
        open(activity, R.id.linearChallenge);
        Idle.until(() -> view(activity, R.id.linRetryStrip).isShown());
        // The backend is back before the click, so the retry's reload succeeds and fills the same
        // four entries.
        Backend.startOnce();
        click(activity, R.id.txtTryAgain);
        SpinnerTextView subjects = view(activity, R.id.subjectSpinner);
        Idle.until(() -> subjects.getAdapter() != null);
        assertEquals(4, subjects.getAdapter().getCount());
    }
}
