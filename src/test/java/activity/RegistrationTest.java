/*
 * Drives the registration screens through Robolectric against a local backend started once for the
 * class. The tests click views, then read the backend state, the shared preferences and the
 * analytics tracker's recorded hits. Screen changes are followed through the next helper, which
 * waits for the started intent, checks its target class and builds that activity. The tests cover
 * the phone, code and name steps, the resend dialog, the content of analytics hits, refused
 * credentials and logging out from the drawer.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import ir.obdemex.dastpokht.R;
import support.Idle;
import support.SeedUserMain;
import support.Views;
import utility.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for all tests, so users and SMS codes persist between them; each test uses
        // its own phone number.
        Backend.startOnce();
    }

    /** Waits for the screen the activity starts and builds it. */
    private static <T extends Activity> T next(final Activity from, Class<T> screen) {
        // Idle.until waits for asynchronous work, such as backend replies, to start the next
        // screen.
        Idle.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the flow opened a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RegisterConfirmActivity enterPhone(String phone) {
        RegisterTelActivity tel = Robolectric.buildActivity(RegisterTelActivity.class).setup().get();
        ((EditText) tel.findViewById(R.id.edtTel)).setText(phone);
        tel.findViewById(R.id.txtRegisterConfirm).performClick();
        // Returns the confirmation screen for a number that has already been submitted.
        return next(tel, RegisterConfirmActivity.class);
    }

    private static String lastHitCategory() {
        // The &ec field of the most recent hit; the hit list must not be empty.
        return App.mTracker.hits.get(App.mTracker.hits.size() - 1).get("&ec");
    }

    @Test
    public void phoneCodeAndNameLeadToTheMainScreen() {
        String phone = "09121230001";
        RegisterTelActivity tel = Robolectric.buildActivity(RegisterTelActivity.class).setup().get();
        EditText edtTel = (EditText) tel.findViewById(R.id.edtTel);
        tel.findViewById(R.id.txtRegisterConfirm).performClick();
        // An empty number is refused before any request is sent.
        assertEquals(tel.getString(R.string.error_field_empty), edtTel.getError().toString());
        edtTel.setText("0912123000");
        tel.findViewById(R.id.txtRegisterConfirm).performClick();
        // Ten digits are refused as invalid, and no SMS code reaches the backend for that number.
        assertEquals(tel.getString(R.string.error_phone_number_invalid), edtTel.getError().toString());
        assertNull(Backend.state().lastSmsCode("0912123000"));

        edtTel.setText(phone);
        tel.findViewById(R.id.txtRegisterConfirm).performClick();
        RegisterConfirmActivity confirm = next(tel, RegisterConfirmActivity.class);
        // Submitting the number stores it and moves the level to 1 before any code is confirmed.
        assertEquals(phone, App.preferences.getString(CommonUtility.PREFS_USER_PHONE_NUMBER, null));
        assertEquals(1, CommonUtility.getRegisterLevel());
        assertEquals("Register In Dastpokht", lastHitCategory());
        assertEquals(phone, ((TextView) confirm.findViewById(R.id.txtPhonNumber)).getText().toString());

        // The code is read from the backend's record of the SMS and typed in.
        String code = Backend.state().lastSmsCode(phone);
        ((EditText) confirm.findViewById(R.id.edtRegisterCode)).setText(code);
        confirm.findViewById(R.id.txtRegisterConfirm).performClick();
        RegisterFullNameActivity fullName = next(confirm, RegisterFullNameActivity.class);
        State.User user = null;
        // Picks the backend user with this phone; if none matches, user stays null and the
        // assertion after the loop throws.
        for (State.User each : Backend.state().users) {
            user = phone.equals(each.phone) ? each : user;
        }
        // A confirmed code stores the backend's user id and the code itself, and moves the level
        // to 2.
        assertEquals(user.id, CommonUtility.getUserId());
        assertEquals(code, AppConfig.getVerificationCode());
        assertEquals(2, CommonUtility.getRegisterLevel());

        EditText edtName = (EditText) fullName.findViewById(R.id.edtRegisterName);
        fullName.findViewById(R.id.txtRegisterConfirm).performClick();
        assertEquals(fullName.getString(R.string.error_field_empty), edtName.getError().toString());
        edtName.setText("مریم رضایی");
        ((Spinner) fullName.findViewById(R.id.spinnerGender)).setSelection(1);
        fullName.findViewById(R.id.txtRegisterConfirm).performClick();
        MainActivity main = next(fullName, MainActivity.class);
        assertEquals("مریم رضایی", user.fullName);
        assertEquals(1, user.gender);
        assertEquals("مریم رضایی", App.preferences.getString(CommonUtility.PREFS_USER_FULL_NAME, null));
        assertEquals(1, App.preferences.getInt(CommonUtility.PREFS_USER_GENDER, -1));
        assertEquals(3, CommonUtility.getRegisterLevel());
        assertEquals("Set Profile", lastHitCategory());
        assertNotNull(main.findViewById(R.id.container));
    }

    @Test
    public void analyticsEventsCarryNoPhoneNumberOrName() {
        enterPhone("09121230003");
        assertEquals("Register In Dastpokht", lastHitCategory());
        SeedUserMain.signIn("4821");
        RegisterFullNameActivity fullName = Robolectric.buildActivity(RegisterFullNameActivity.class).setup().get();
        ((EditText) fullName.findViewById(R.id.edtRegisterName)).setText("Sara Ahmadi");
        ((Spinner) fullName.findViewById(R.id.spinnerGender)).setSelection(1);
        fullName.findViewById(R.id.txtRegisterConfirm).performClick();
        next(fullName, MainActivity.class);

        assertEquals("Set Profile", lastHitCategory());
        for (Map<String, String> hit : App.mTracker.hits) {
            // Fails with the hit printed if any hit contains either phone number or the name.
            assertFalse(hit.toString(), hit.toString().matches(".*(09121230003|09120000001|Sara Ahmadi).*"));
        }
    }

    @Test
    public void confirmationRefusesAWrongCodeResendsAndReadsTheSms() {
        String phone = "09121230002";
        final RegisterConfirmActivity confirm = enterPhone(phone);
        final EditText edtCode = (EditText) confirm.findViewById(R.id.edtRegisterCode);
        String first = Backend.state().lastSmsCode(phone);

        // Guarantees a wrong code: if the sent code was 1111 the test types 2222, otherwise it
        // types 1111.
        edtCode.setText("1111".equals(first) ? "2222" : "1111");
        confirm.findViewById(R.id.txtRegisterConfirm).performClick();
        Idle.until(() -> edtCode.getError() != null);
        // A wrong code neither opens another screen nor raises the level.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(1, CommonUtility.getRegisterLevel());

        confirm.findViewById(R.id.txtCodeNotReceived).performClick();
        // Choosing to wait closes the dialog without a new SMS, so the code stays the same.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtWating).performClick();
        assertEquals(first, Backend.state().lastSmsCode(phone));
        confirm.findViewById(R.id.txtCodeNotReceived).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtResend).performClick();
        // Resending sends a new code; the test waits until the backend records one that differs
        // from the first.
        Idle.until(() -> !first.equals(Backend.state().lastSmsCode(phone)));

        // The backend's SMS reaches receiver.SmsReceiver, which hands its text to the screen.
        Views.receiveSms(phone);
        // The field must hold the newest code, not the first one.
        assertEquals(Backend.state().lastSmsCode(phone), edtCode.getText().toString());

        confirm.findViewById(R.id.txtRegisterConfirm).performClick();
        next(confirm, RegisterFullNameActivity.class);
    }

    @Test
    public void refusedCredentialsEndTheSessionOnPhoneEntry() {
        // Seeds a signed-in session at level 2 for user 1001, whose credentials the test expects
        // the backend to refuse.
        App.preferences.edit().putString(CommonUtility.PREFS_USER_ID, "1001").putString(CommonUtility.PREFS_VERIFICATION_CODE, "0000")
                .putString(CommonUtility.PREFS_USER_PHONE_NUMBER, "09120000001").putInt(CommonUtility.PREFS_REGISTER_LEVEL, 2).commit();
        RegisterFullNameActivity fullName = Robolectric.buildActivity(RegisterFullNameActivity.class).setup().get();
        ((EditText) fullName.findViewById(R.id.edtRegisterName)).setText("نام دیگر");
        fullName.findViewById(R.id.txtRegisterConfirm).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        Intent intent = shadowOf(fullName).getNextStartedActivity();
        assertEquals(RegisterTelActivity.class.getName(), intent.getComponent().getClassName());
        // Exactly these two flags, so the phone screen starts in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        for (String key : new String[]{CommonUtility.PREFS_USER_ID, CommonUtility.PREFS_VERIFICATION_CODE,
                CommonUtility.PREFS_REGISTER_LEVEL, CommonUtility.PREFS_USER_PHONE_NUMBER}) {
            // Every session key must be removed, not just blanked.
            assertFalse(key, App.preferences.contains(key));
        }
        // The refused request must not have changed the stored name.
        assertNotEquals("نام دیگر", Backend.state().user("1001").fullName);
    }

    @Test
    public void drawerLogOutAsksThenLeavesForPhoneEntry() {
        MainActivity main = SeedUserMain.start();

        main.findViewById(R.id.txtLogOut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.log_out_question),
                ((TextView) dialog.findViewById(R.id.txtDialogTitle)).getText().toString());
        // txtSave confirms the log-out question.
        dialog.findViewById(R.id.txtSave).performClick();

        assertEquals(RegisterTelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.preferences.contains(CommonUtility.PREFS_USER_ID));
    }
}
