/*
 * Shows the phone number read from CommonUtility and takes a four-digit code, typed or filled in
 * from an SMS broadcast the activity listens for between onCreate and onDestroy. submit checks the
 * code locally and verify posts the number and code; a 200 answer stores the user id, the code and
 * registration level 2, then opens name entry. The code-not-received dialog can post a resend
 * request. Both requests show loading and offer retry through RegistrationRequest.
 */
package activity;

import ir.obdemex.dastpokht.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;

import dialog.DialogNotification;
import handler.LoadingHandler;
import model.WebServiceResponse;
import utility.CommonUtility;
import webservice.WebService;
import webservice.WebServiceType;

/** Code confirmation, the second registration step: the code texted to the stored phone number. */
public class RegisterConfirmActivity extends BaseActivity {

    private EditText edtRegisterCode;
    private LoadingHandler loadingHandler;
    /**
     * Read once in onCreate and sent by both the verify and the resend request.
     */
    private String phone;

    /** receiver.SmsReceiver passes on the whole text of the backend's SMS; its digits are the code. */
    private final BroadcastReceiver smsCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra("REGISTRATION_CODE");
            if (text != null) {
                // Non-digits are stripped, so "Your code: 4821" fills in "4821"; the field is only
                // filled, and the user still has to press confirm.
                edtRegisterCode.setText(text.replaceAll("[^0-9]", ""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_confirm);
        phone = CommonUtility.getUserPhonNumber();
        ((TextView) findViewById(R.id.txtPhonNumber)).setText(phone);
        edtRegisterCode = (EditText) findViewById(R.id.edtRegisterCode);
        loadingHandler = new LoadingHandler(this, findViewById(R.id.rlParent), Gravity.BOTTOM);
        // Registered for the activity's lifetime only; onDestroy must unregister it, since a
        // registered receiver outlives a destroyed activity and unregistering twice throws.
        registerReceiver(smsCodeReceiver, new IntentFilter("custom.action.SMSRECEVEDINFO"));
        findViewById(R.id.txtRegisterConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.txtCodeNotReceived).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // txtResend asks for a new code; txtWating keeps waiting for the first.
                new DialogNotification(RegisterConfirmActivity.this, R.layout.dialog_notification,
                        new DialogNotification.onBottonClickListener() {
                            @Override
                            public void onButtonClick(Boolean click) {
                                if (click) {
                                    resendCode();
                                }
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsCodeReceiver);
        super.onDestroy();
    }

    /** A code is four digits; anything else is refused here, without a request. */
    private void submit() {
        String code = edtRegisterCode.getText().toString().trim();
        // Trimmed first, so a field of spaces counts as empty.
        if (code.isEmpty()) {
            edtRegisterCode.setError(getString(R.string.error_field_empty));
        } else if (!code.matches("[0-9]{4}")) {
            edtRegisterCode.setError(getString(R.string.error_code_invalid));
        } else {
            verify(code);
        }
    }

    /** An accepted code becomes the user's verification code, sent with every later request, and the user id is kept. */
    private void verify(final String code) {
        new WebService<>(this, Request.Method.POST, CommonUtility.WEBSERVICE_REGISTER_CHECK_PHONE_NUMBER,
                WebServiceType.WEBSERVICE_RESPONSE, new RegistrationRequest(loadingHandler) {
            @Override
            void onAnswer(WebServiceResponse response) {
                // A non-200 answer shows the server's message on the field and keeps the user on
                // this step.
                if (response.statusCode != 200) {
                    edtRegisterCode.setError(response.message);
                    return;
                }
                // The result must be a JSON object holding userId; the code sent is stored as the
                // verification code that later requests pass to setAuthorization.
                App.preferences.edit()
                        .putString(CommonUtility.PREFS_USER_ID, response.result.getAsJsonObject().get("userId").getAsString())
                        .putString(CommonUtility.PREFS_VERIFICATION_CODE, code)
                        .putInt(CommonUtility.PREFS_REGISTER_LEVEL, 2)
                        .apply();
                startActivity(new Intent(RegisterConfirmActivity.this, RegisterFullNameActivity.class));
                // finish keeps this step out of the back stack, so back from name entry does not
                // return here.
                finish();
            }

            @Override
            void sendAgain() {
                // Retry posts the code captured when verify was called, not whatever the field
                // holds now.
                verify(code);
            }
        }).addParams("phoneNumber", phone)
                .addParams("code", code)
                .addCertificate(CommonUtility.getCertificate())
                .start();
    }

    /**
     * Any answer, success or not, is only shown as a toast; the user stays on this step.
     */
    private void resendCode() {
        new WebService<>(this, Request.Method.POST, CommonUtility.WEBSERVICE_REGISTER_RESEND_CODE,
                WebServiceType.WEBSERVICE_RESPONSE, new RegistrationRequest(loadingHandler) {
            @Override
            void onAnswer(WebServiceResponse response) {
                Toast.makeText(RegisterConfirmActivity.this, response.message, Toast.LENGTH_LONG).show();
            }

            @Override
            void sendAgain() {
                resendCode();
            }
        }).addParams("phoneNumber", phone)
                .addCertificate(CommonUtility.getCertificate())
                .start();
    }
}
