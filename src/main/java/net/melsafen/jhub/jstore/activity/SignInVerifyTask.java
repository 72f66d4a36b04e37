/*
 * Sends the phone number, the stored account's user name, the trimmed verification code and the
 * trimmed email to verify a sign-in or sign-up. The send button is disabled and progress shown
 * while it runs. On success the returned user name and ticket are saved as the login and the
 * activity finishes with RESULT_OK. On failure the button is re-enabled and the error detail is
 * shown.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;

import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.HubTask;

class SignInVerifyTask extends HubTask {
    private final SignInActivity activity;
    private String phoneNumber;

    @Override
    protected Object doInBackground(Object[] params) {
        return requestVerification((Void[]) params);
    }

    @Override
    protected void onError(SonSuccess result) {
        handleVerificationError((SonSignIn) result);
    }

    @Override
    protected void onResult(SonSuccess result) {
        handleVerification((SonSignIn) result);
    }

    public SignInVerifyTask(SignInActivity activity, String number) {
        this.activity = activity;
        phoneNumber = number;
    }

    // Hooks

    protected SonSignIn requestVerification(Void... params) {
        // activity.account must already hold the SonAccount stored by SignInRegisterTask, since
        // its user name is read here.
        return JHubService.getInstance().verifySignInOrSignup(phoneNumber,
                activity.account.getUserName(),
                activity.verifyCodeInput.getText().toString().trim(),
                activity.emailInput.getText().toString().trim());
    }

    protected void handleVerification(SonSignIn result) {
        // The login is saved before the activity finishes, and even when it already has.
        AccountUtil.saveAccountLogin(result.getUsername(), result.getTicket(), null);
        if (activity.isFinishing())
            return;

        activity.sendVerifyButton.setEnabled(true);
        activity.setProgressVisible(false);
        // The result is set before finish so the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    protected void handleVerificationError(SonSignIn result) {
        if (activity.isFinishing())
            return;

        activity.sendVerifyButton.setEnabled(true);
        activity.setProgressVisible(false);
        activity.showErrorMessage(GeneralUtil.getErrorDetailStr(activity, result));
    }

    @Override
    protected void onPreExecute() {
        activity.sendVerifyButton.setEnabled(false);
        activity.setProgressVisible(true);
        activity.showErrorMessage(null);
    }
}
