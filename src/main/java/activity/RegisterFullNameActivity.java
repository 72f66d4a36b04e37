/*
 * Takes a non-empty name and the gender spinner's position and posts them with an authorization
 * built from the stored user id, the verification code and a fresh salt. A 200 answer stores the
 * name, the gender and registration level 3, reports the profile to analytics and opens the main
 * screen. A failed request shows the retry strip through RegistrationRequest and also passes the
 * HTTP status to WebServiceErrorHandler, whose dialog can end the session.
 */
package activity;

import ir.obdemex.dastpokht.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import dialog.DialogUnAuthorized;
import handler.LoadingHandler;
import model.WebServiceResponse;
import report.AnalyticReports;
import utility.CommonUtility;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

/** Name and gender, the last registration step; then the main screen. */
public class RegisterFullNameActivity extends BaseActivity {

    private EditText edtRegisterName;
    private Spinner spinnerGender;
    private LoadingHandler loadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_full_name);
        edtRegisterName = (EditText) findViewById(R.id.edtRegisterName);
        spinnerGender = (Spinner) findViewById(R.id.spinnerGender);
        loadingHandler = new LoadingHandler(this, findViewById(R.id.rlParent), Gravity.BOTTOM);
        findViewById(R.id.txtRegisterConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name made only of spaces counts as empty.
                String name = edtRegisterName.getText().toString().trim();
                if (name.isEmpty()) {
                    edtRegisterName.setError(getString(R.string.error_field_empty));
                } else {
                    // The spinner lists male then female, the 0 and 1 of user_gender.
                    saveProfile(name, spinnerGender.getSelectedItemPosition());
                }
            }
        });
    }

    private void saveProfile(final String name, final int gender) {
        new WebService<>(this, Request.Method.POST, CommonUtility.WEBSERVICE_REGISTER_SET_USER_PROFILE,
                WebServiceType.WEBSERVICE_RESPONSE, new RegistrationRequest(loadingHandler) {
            @Override
            void onAnswer(WebServiceResponse response) {
                // A non-200 answer is shown as a toast and nothing is stored.
                if (response.statusCode != 200) {
                    Toast.makeText(RegisterFullNameActivity.this, response.message, Toast.LENGTH_LONG).show();
                    return;
                }
                App.preferences.edit()
                        .putString(CommonUtility.PREFS_USER_FULL_NAME, name)
                        .putInt(CommonUtility.PREFS_USER_GENDER, gender)
                        .putInt(CommonUtility.PREFS_REGISTER_LEVEL, 3)
                        .apply();
                new AnalyticReports().setProfile();
                startActivity(new Intent(RegisterFullNameActivity.this, MainActivity.class));
                // finish removes this step, so back from the main screen does not return here.
                finish();
            }

            @Override
            void sendAgain() {
                // Retry rebuilds the whole request, so it carries the same name and gender but a
                // new salt from getSalt.
                saveProfile(name, gender);
            }

            @Override
            public void onError(VolleyError error) {
                // super shows the retry strip first, so the retry path stays available beside the
                // error dialog.
                super.onError(error);
                // A code the server no longer accepts (401) ends the session.
                new WebServiceErrorHandler().onWebServiceErrorHappened(RegisterFullNameActivity.this, R.layout.dialog_unauthorized,
                        error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                            @Override
                            public void onDialogClickListener() {
                                App.logOutFromApp(RegisterFullNameActivity.this);
                            }
                        });
            }
        }).addParams("completeName", name)
                .addParams("gender", gender)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }
}
