/*
 * Fetches the user's account with the current ticket and, on success, stores it on the activity
 * and moves on to loading payment methods. Progress is toggled around the request, and callbacks
 * are skipped once the activity is finishing. An error with detail is shown in an alert that
 * leaves the activity open. An error without detail shows the account retry view with its code.
 */
package net.melsafen.jhub.jstore.activity;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.HubTask;

class BuyContentAccountTask extends HubTask {
    private final BuyContentActivityInApp activity;

    BuyContentAccountTask(BuyContentActivityInApp activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchAccount((Void[]) params);
    }

    @Override
    protected void onError(SonSuccess result) {
        handleAccountError((SonSignUp) result);
    }

    @Override
    protected void onResult(SonSuccess result) {
        handleAccount((SonSignUp) result);
    }

    // Hooks

    protected SonSignUp fetchAccount(Void... params) {
        return JHubService.getInstance().getAccount(activity.ticketAwareActivityDecorator.getTicket());
    }

    protected void handleAccount(SonSignUp result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);
        // The account is stored before getPaymentMethods so later steps can read it, such as the
        // MTN prompt in BuyContentFactorTask, which reads itemAccount.getMtnNum().
        activity.itemAccount = result;
        activity.getPaymentMethods();
    }

    protected void handleAccountError(SonSignUp result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);

        if (result.getErrorDetail() != null) {
            DialogPal.multiLineAlert(activity, activity.getString(R.string.error), new String[]{result.getErrorDetail()});
        } else {
            activity.toggleRetryGetAccountInfo(result.getErrorCode());
        }
    }

    @Override
    protected void onPreExecute() {
        activity.toggleProgress(true);
    }
}
