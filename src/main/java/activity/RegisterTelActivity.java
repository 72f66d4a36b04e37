/*
 * First registration step: the number typed in is checked locally, then posted to the backend. A
 * 200 answer stores the number and registration level 1, reports the registration to analytics and
 * opens code confirmation. The request carries no setAuthorization, unlike the name step, and
 * failures offer retry through RegistrationRequest.
 */
package activity;

import ir.obdemex.dastpokht.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;

import handler.LoadingHandler;
import model.WebServiceResponse;
import net.melsafen.jhub.util.GeneralUtil;
import report.AnalyticReports;
import utility.CommonUtility;
import webservice.WebService;
import webservice.WebServiceType;

/** Phone entry, the first registration step. */
public class RegisterTelActivity extends BaseActivity {

    private EditText edtTel;
    private LoadingHandler loadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_tel);
        edtTel = (EditText) findViewById(R.id.edtTel);
        loadingHandler = new LoadingHandler(this, findViewById(R.id.rlParent), Gravity.BOTTOM);
        findViewById(R.id.txtRegisterConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** A mobile number is 11 digits starting with 09; anything else is refused here, without a request. */
    private void submit() {
        String phone = edtTel.getText().toString().trim();
        // Trimmed, so surrounding spaces neither count as input nor reach the validator.
        if (phone.isEmpty()) {
            edtTel.setError(getString(R.string.error_field_empty));
        } else if (!GeneralUtil.validateMobileNumber(phone)) {
            edtTel.setError(getString(R.string.error_phone_number_invalid));
        } else {
            registerPhone(phone);
        }
    }

    /** The backend texts a code to the phone; the number is kept and the next step is code confirmation. */
    private void registerPhone(final String phone) {
        new WebService<>(this, Request.Method.POST, CommonUtility.WEBSERVICE_REGISTER_SET_USER_PHONE_NUMBER,
                WebServiceType.WEBSERVICE_RESPONSE, new RegistrationRequest(loadingHandler) {
            @Override
            void onAnswer(WebServiceResponse response) {
                if (response.statusCode != 200) {
                    // A non-200 answer shows the server's message on the field and keeps the user
                    // here.
                    edtTel.setError(response.message);
                    return;
                }
                App.preferences.edit()
                        .putString(CommonUtility.PREFS_USER_PHONE_NUMBER, phone)
                        .putInt(CommonUtility.PREFS_REGISTER_LEVEL, 1)
                        .apply();
                new AnalyticReports().register();
                startActivity(new Intent(RegisterTelActivity.this, RegisterConfirmActivity.class));
                // finish keeps phone entry out of the back stack, so back from code confirmation
                // does not return here.
                finish();
            }

            @Override
            void sendAgain() {
                // Retry posts the same number that passed the checks in submit.
                registerPhone(phone);
            }
        }).addParams("phoneNumber", phone)
                .addCertificate(CommonUtility.getCertificate())
                .start();
    }
}
