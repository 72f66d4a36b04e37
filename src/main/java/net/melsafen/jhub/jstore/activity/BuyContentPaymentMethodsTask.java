/*
 * Loads the payment methods offered for the content's article id and, on success, stores them on
 * the activity and refreshes its view. Progress is shown around the request, and callbacks are
 * skipped once the activity is finishing. An error with detail is shown in an alert that leaves
 * the activity open. An error without detail shows the payment-methods retry view with its code.
 */
package net.melsafen.jhub.jstore.activity;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.HubTask;

class BuyContentPaymentMethodsTask extends HubTask {
    private final BuyContentActivityInApp activity;

    BuyContentPaymentMethodsTask(BuyContentActivityInApp activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPaymentMethods((Void[]) params);
    }

    @Override
    protected void onError(SonSuccess result) {
        handlePaymentMethodsError((SonPaymentMethods) result);
    }

    @Override
    protected void onResult(SonSuccess result) {
        handlePaymentMethods((SonPaymentMethods) result);
    }

    // Hooks

    protected SonPaymentMethods fetchPaymentMethods(Void... params) {
        // Unlike the other store requests here, this one sends no ticket, only the article id.
        return JHubService.getInstance().getPaymentMethods(activity.content.getArticleId());
    }

    protected void handlePaymentMethods(SonPaymentMethods result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);
        // The methods are stored before updateView so the refreshed view can use them.
        activity.paymentMethods = result;
        activity.updateView();
    }

    protected void handlePaymentMethodsError(SonPaymentMethods result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);

        if (result.getErrorDetail() != null) {
            DialogPal.multiLineAlert(activity, activity.getString(R.string.error),
                    new String[]{result.getErrorDetail()});
        } else {
            activity.toggleRetryGetPaymentMethods(result.getErrorCode());
        }
    }

    @Override
    protected void onPreExecute() {
        activity.toggleProgress(true);
    }
}
