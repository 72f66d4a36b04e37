/*
 * Tests the profile screen opened from the drawer: name, gender and remaining subscription time
 * drawn from the backend, the name and gender edit dialogs, saving through the bottom button, and
 * the same button logging out. The seed user "1001" is edited in place in shared backend state, so
 * after each test its name, gender and packages are put back. Each test waits on the name view
 * before acting, since the profile arrives from the backend and is not there when the fragment
 * first opens.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Views.text;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import activity.App;
import activity.MainActivity;
import activity.RegisterTelActivity;
import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;
import utility.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @After
    public void restoreSeedUser() {
        State.User user = Backend.state().user("1001");
        // Locks the state object while writing, since backend work may read this user on another
        // thread.
        synchronized (Backend.state()) {
            user.fullName = "Sara Ahmadi";
            user.gender = 1;
            user.packages.clear();
        }
    }

    /**
     * Opens the profile and waits until the name view shows the given name, which marks the
     * profile as loaded.
     */
    private static View openLoaded(MainActivity activity, final String name) {
        final View screen = SeedUserMain.open(activity, R.id.linearProfile).getView();
        Idle.until(() -> text(screen, R.id.name).equals(name));
        return screen;
    }

    @Test
    public void drawerShowsNameGenderAndRemainingSubscription() {
        State.Holding holding = new State.Holding();
        holding.packageId = "2";
        // A holding bought two days ago; the screen then reports "28 روز" left and shows the
        // subscription title.
        holding.purchaseDate = System.currentTimeMillis() - 2 * 86400000L;
        Backend.state().user("1001").packages.add(holding);
        MainActivity activity = SeedUserMain.start();

        final View screen = openLoaded(activity, "Sara Ahmadi");
        // The package title is waited for separately, since it can arrive after the name.
        Idle.until(() -> text(screen, R.id.package_title_view).equals(Backend.state().pack("2").title));
        assertEquals(activity.getString(R.string.female), text(screen, R.id.gender));
        assertEquals("28 روز", text(screen, R.id.subscription));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subscription_title).getVisibility());
        // The most recent tracker hit must carry this screen name under the "&cd" key.
        assertEquals("PAGE : PROFILE_FRAGMENT", App.mTracker.hits.get(App.mTracker.hits.size() - 1).get("&cd"));
    }

    @Test
    public void emptyNameIsRefusedAndEditsAreSavedAndSurviveReopening() {
        MainActivity activity = SeedUserMain.start();
        View screen = openLoaded(activity, "Sara Ahmadi");

        screen.findViewById(R.id.layout_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nameField = (EditText) dialog.findViewById(R.id.edtFullName);
        nameField.setText("");
        dialog.findViewById(R.id.txtSave).performClick();
        // An empty name puts error_field_empty on the field, keeps the dialog open and leaves the
        // stored full name preference as it was.
        assertEquals(activity.getString(R.string.error_field_empty), nameField.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals("Sara Ahmadi", App.preferences.getString(CommonUtility.PREFS_USER_FULL_NAME, ""));

        nameField.setText("Reza Karimi");
        dialog.findViewById(R.id.txtSave).performClick();
        screen.findViewById(R.id.gender_layout).performClick();
        // Saving the gender dialog without a choice sets male, and the bottom button turns into
        // click_for_save.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSave).performClick();
        assertEquals("Reza Karimi", text(screen, R.id.name));
        assertEquals(activity.getString(R.string.male), text(screen, R.id.gender));
        assertEquals(activity.getString(R.string.click_for_save), text(screen, R.id.fullname));

        screen.findViewById(R.id.fullname).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the bottom button's click sends the edits; the backend's user gets the new name
        // after its toast.
        assertEquals("Reza Karimi", Backend.state().user("1001").fullName);

        // Clearing the cached name and gender means reopening has to read them back from the
        // backend, which shows the save reached it.
        App.preferences.edit().remove(CommonUtility.PREFS_USER_FULL_NAME).remove(CommonUtility.PREFS_USER_GENDER).commit();
        activity.onBackPressed();
        View reopened = openLoaded(activity, "Reza Karimi");
        assertEquals(activity.getString(R.string.male), text(reopened, R.id.gender));
    }

    @Test
    public void afterASaveTheBottomButtonLogsOutAgain() {
        MainActivity activity = SeedUserMain.start();
        View screen = openLoaded(activity, "Sara Ahmadi");
        screen.findViewById(R.id.gender_layout).performClick();
        // The gender dialog is dismissed with discard, yet the next bottom-button click still
        // brings a toast, after which the button reads drawer_log_out.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDiscard).performClick();
        screen.findViewById(R.id.fullname).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.drawer_log_out), text(screen, R.id.fullname));

        screen.findViewById(R.id.fullname).performClick();
        // Once back in its log-out role, the same button opens the log-out question dialog.
        assertEquals(activity.getString(R.string.log_out_question),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogTitle)).getText().toString());
    }

    @Test
    public void bottomButtonWithNothingEditedLogsOut() {
        MainActivity activity = SeedUserMain.start();
        View screen = openLoaded(activity, "Sara Ahmadi");

        screen.findViewById(R.id.fullname).performClick();
        // With nothing edited, the button asks to log out directly; confirming must start
        // RegisterTelActivity and drop the stored user id.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSave).performClick();

        assertEquals(RegisterTelActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.preferences.contains(CommonUtility.PREFS_USER_ID));
    }
}
