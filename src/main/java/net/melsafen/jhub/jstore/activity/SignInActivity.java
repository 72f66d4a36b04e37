package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.HubTask;

/**
 * Signs the user in to the store: the phone number (ws/mtn/regsign), then the code sent to it by
 * SMS (ws/mtn/verifysign), with a user name and e-mail when the number has no account yet. The
 * ticket is saved and the screen returns RESULT_OK.
 */
public class SignInActivity extends Activity {

    View enterButton;
    View sendVerifyButton;
    SonAccount account;
    TextView verifyEnterText;
    EditText verifyCodeInput;
    EditText emailInput;
    private EditText mobileInput;
    private EditText usernameInput;
    private TextView errorText;
    /**
     * The number ws/mtn/regsign accepted; the code is checked against it.
     */
    private String phoneNumber;
    private boolean signup;

    /**
     * Fills in the code SmsReceiver found in the store's SMS.
     */
    VerifyCodeReceiver smsReceiver;

    /**
     * SmsReceiver sends the code under VerifyMtnActivity's action only, so sign-in listens to it too.
     */
    public static String getVerifyCodeAction() {
        return VerifyMtnActivity.getSetVerifyCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemableActivityDecorator themableActivityDecorator = new ThemableActivityDecorator(this);
        themableActivityDecorator.setTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_activity);
        ((TextView) findViewById(R.id.textTitle)).setText(R.string.sign_in);
        themableActivityDecorator.initCommonBtns();

        enterButton = findViewById(R.id.btnEnter);
        sendVerifyButton = findViewById(R.id.btnSendVerify);
        verifyEnterText = (TextView) findViewById(R.id.textEnterVerify);
        verifyCodeInput = (EditText) findViewById(R.id.editVerifyCode);
        smsReceiver = new VerifyCodeReceiver(verifyCodeInput);
        emailInput = (EditText) findViewById(R.id.editEmail);
        mobileInput = (EditText) findViewById(R.id.editMobile);
        usernameInput = (EditText) findViewById(R.id.editUsername);
        errorText = (TextView) findViewById(R.id.textError);

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNumber();
            }
        });
        sendVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        smsReceiver.unregister(this);
        super.onDestroy();
    }

    private void sendNumber() {
        String number = mobileInput.getText().toString().trim();
        if (!GeneralUtil.validateMobileNumber(number)) {
            showErrorMessage(getString(R.string.msg_invalid_mobile_no));
            return;
        }
        phoneNumber = number;
        HubTask<Void, Void, SonSuccess> task = new SignInRegisterTask(this, number);
        task.execute();
    }

    private void sendCode() {
        if (signup) {
            account.setUserName(usernameInput.getText().toString().trim());
        }
        HubTask<Void, Void, SonSuccess> task = new SignInVerifyTask(this, phoneNumber);
        task.execute();
    }

    void setProgressVisible(boolean visible) {
        findViewById(R.id.progressOnscreen).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null hides the message.
     */
    void showErrorMessage(String message) {
        errorText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        errorText.setText(message);
    }

    /**
     * A new number: the code, a user name and an e-mail make the account.
     */
    void switchToSignup() {
        signup = true;
        showVerifyViews(View.VISIBLE);
    }

    /**
     * A known number: the code alone signs in.
     */
    void switchToVerifySignin() {
        signup = false;
        showVerifyViews(View.GONE);
    }

    private void showVerifyViews(int signupVisibility) {
        findViewById(R.id.linVerifyCode).setVisibility(View.VISIBLE);
        findViewById(R.id.linUsername).setVisibility(signupVisibility);
        findViewById(R.id.linEmail).setVisibility(signupVisibility);
        verifyCodeInput.requestFocus();
    }
}
