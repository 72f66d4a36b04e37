/*
 * Runs a two-step screen whose layout holds both steps, and showView switches between them.
 * onCreate sets the theme before super.onCreate, prefills the number and binds both buttons.
 * sendNumber validates and remembers the number, then runs RegisterMtnTask, while sendCode runs
 * VerifyMtnCodeTask with the typed code. Both steps hide the retry strip first. Each retry method
 * rebinds the strip's single click listener to repeat its own step, so the latest failure decides
 * what a tap does.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.HubTask;

/**
 * Checks the Irancell number the store charges for MTN payments: the number (ws/mtn/register,
 * view1), then the code sent to it (ws/mtn/verify, view2). Started with the store account as the
 * extra "accountInfo"; it finishes once the number is verified.
 */
public class VerifyMtnActivity extends Activity {

    TicketAwareActivityDecorator ticketAwareActivityDecorator;
    /**
     * Holds the last number that passed validation, set just before RegisterMtnTask runs.
     */
    String mtnNumber;
    private EditText mobileInput;
    private EditText codeInput;

    /**
     * Fills in the code SmsReceiver found in the operator's SMS.
     */
    VerifyCodeReceiver verifyCodeReceiver;

    /**
     * The action SmsReceiver sends a verification code under, within this app's package.
     */
    public static String getSetVerifyCode() {
        // SignInActivity.getVerifyCodeAction returns this same string, so both screens listen for
        // one action.
        return "net.melsafen.jhub.SET_VERIFY_CODE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both decorators are made first because setTheme has to run before super.onCreate.
        ThemableActivityDecorator themableActivityDecorator = new ThemableActivityDecorator(this);
        ticketAwareActivityDecorator = new TicketAwareActivityDecorator(this);
        themableActivityDecorator.setTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_mtn_activity);
        ((TextView) findViewById(R.id.textTitle)).setText(R.string.irancell_authentication);
        themableActivityDecorator.initCommonBtns();

        mobileInput = (EditText) findViewById(R.id.editMobileNo);
        codeInput = (EditText) findViewById(R.id.editVerifyNo);
        verifyCodeReceiver = new VerifyCodeReceiver(codeInput);
        // If any other Serializable sits under this key, the cast throws ClassCastException. A
        // missing extra, or an account without a number, leaves the field empty for the user to
        // type in.
        SonSignUp account = (SonSignUp) getIntent().getSerializableExtra("accountInfo");
        if (account != null && account.getMtnNum() != null) {
            mobileInput.setText(account.getMtnNum());
        }

        findViewById(R.id.btnSendMTNNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNumber();
            }
        });
        findViewById(R.id.btnSendMTNVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // VerifyCodeReceiver.unregister swallows the IllegalArgumentException for a receiver that
        // was never registered, so this call can run on every destroy.
        verifyCodeReceiver.unregister(this);
        super.onDestroy();
    }

    private void sendNumber() {
        // The input is trimmed before validation, so surrounding spaces alone don't reject a
        // number.
        String number = mobileInput.getText().toString().trim();
        if (!GeneralUtil.validateIrancellMobileNumber(number)) {
            showError(getString(R.string.msg_invalid_mobile_no));
            return;
        }
        mtnNumber = number;
        // A strip left over from an earlier failure is hidden before the new call.
        toggleRetry(false, null);
        HubTask<String, Void, SonSuccess> task = new RegisterMtnTask(this);
        // Through a HubTask<String, Void, SonSuccess> reference, execute passes the String array
        // that HubTask requires.
        task.execute(number);
    }

    private void sendCode() {
        toggleRetry(false, null);
        HubTask<String, Void, SonSuccess> task = new VerifyMtnCodeTask(this);
        // The code is only trimmed, so an empty field still sends an empty string.
        task.execute(codeInput.getText().toString().trim());
    }

    void toggleProgress(boolean show) {
        findViewById(R.id.progressOnscreen).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows view1 (the number) or view2 (the code) and hides the other.
     */
    void showView(View view) {
        // Only ids are compared: a view with id view1 shows view1, and a view with any other id
        // than view1 or view2 hides both.
        findViewById(R.id.view1).setVisibility(view.getId() == R.id.view1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.view2).setVisibility(view.getId() == R.id.view2 ? View.VISIBLE : View.GONE);
    }

    void showError(String message) {
        DialogPal.alert(this, getString(R.string.error), message);
    }

    void toggleRetrySendNumber(SonSuccess failed) {
        // The answer must not be null, because its error code is read for the strip. A tap on the
        // strip reruns sendNumber, which rereads and revalidates the field.
        toggleRetry(true, failed.getErrorCode());
        findViewById(R.id.linRetryStrip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNumber();
            }
        });
    }

    void toggleRetrySendVerify(SonSuccess failed) {
        toggleRetry(true, failed.getErrorCode());
        // A tap reruns sendCode with whatever code the field holds at that moment.
        findViewById(R.id.linRetryStrip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    private void toggleRetry(boolean show, Integer errorCode) {
        // Passing false with a null code hides the strip, as both send steps do before calling.
        GeneralUtil.toggleRetryStripView(this, findViewById(R.id.linRetryStrip), show, errorCode);
    }
}
