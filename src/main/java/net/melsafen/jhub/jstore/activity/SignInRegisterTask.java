/*
 * Sends the entered phone number for registration or sign-in and, on reply, prepares the activity
 * to receive the SMS verification code. The enter button is disabled and progress shown while the
 * request runs, and both are restored when it ends. On success it stores the returned account,
 * registers the SMS receiver afresh and saves the time of the reply. It also fills the verify
 * prompt with the number and switches to sign-up or sign-in verification. On failure the error
 * detail text is shown.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.IntentFilter;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.HubTask;
import net.melsafen.jhub.util.UserPrefs;
import net.melsafen.util.SystemUtils;

class SignInRegisterTask extends HubTask {
    private final SignInActivity activity;
    private String phoneNumber;

    @Override
    protected Object doInBackground(Object[] params) {
        return requestRegistration((Void[]) params);
    }

    @Override
    protected void onError(SonSuccess result) {
        handleRegistrationError((SonAccount) result);
    }

    @Override
    protected void onResult(SonSuccess result) {
        handleRegistration((SonAccount) result);
    }

    public SignInRegisterTask(SignInActivity activity, String number) {
        this.activity = activity;
        phoneNumber = number;
    }

    // Hooks

    protected SonAccount requestRegistration(Void... params) {
        return JHubService.getInstance().regsign(phoneNumber);
    }

    protected void handleRegistration(SonAccount result) {
        if (activity.isFinishing())
            return;

        activity.enterButton.setEnabled(true);
        activity.setProgressVisible(false);
        activity.account = result;

        try {
            // Unregistering first keeps the receiver from being registered twice when the request
            // repeats; the exception thrown when it was not registered is caught and only logged.
            activity.unregisterReceiver(activity.smsReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        activity.registerReceiver(activity.smsReceiver,
                new IntentFilter(SignInActivity.getVerifyCodeAction()));

        // Save the date at which we got the response
        UserPrefs.putLong(activity, UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP,
                System.currentTimeMillis());

        activity.verifyEnterText.setText(activity.getString(R.string.enter_irancel_verify_for) +
                " " + SystemUtils.getPersianText(phoneNumber) +
                " " + activity.getString(R.string.enter_irancel_verify_for2));

        // A null user name leads to the sign-up screen and any other to sign-in verification;
        // SignInVerifyTask later sends this account's user name.
        if (result.getUserName() == null) {
            activity.switchToSignup();
        } else {
            activity.switchToVerifySignin();
        }
    }

    protected void handleRegistrationError(SonAccount result) {
        if (activity.isFinishing())
            return;

        activity.enterButton.setEnabled(true);
        activity.setProgressVisible(false);
        activity.showErrorMessage(GeneralUtil.getErrorDetailStr(activity, result));
    }

    @Override
    protected void onPreExecute() {
        activity.enterButton.setEnabled(false);
        activity.setProgressVisible(true);
        activity.showErrorMessage(null);
    }
}
