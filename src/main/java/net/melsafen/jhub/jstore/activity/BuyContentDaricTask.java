/*
 * Pays the current factor through payByDaric, reusing the parent's progress dialog and success
 * alert and replacing only the payment call and the error handling.
 */
package net.melsafen.jhub.jstore.activity;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;

class BuyContentDaricTask extends BuyContentCreditTask {
    /**
     * Kept as its own field because the parent's activity field is private and cannot be read
     * here.
     */
    private final BuyContentActivityInApp activity;

    BuyContentDaricTask(BuyContentActivityInApp activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestPayment((Void[]) params);
    }

    @Override
    protected void onError(SonSuccess result) {
        if (activity.isFinishing())
            return;

        DialogPal.dismissProgress();

        if (result.getErrorDetail() != null) {
            DialogPal.multiLineAlert(activity, activity.getString(R.string.fail), result.getErrorDetail());
        } else {
            // Without detail, the Daric retry is shown and given the whole result rather than just
            // its code.
            activity.toggleRetryBuyByDaric(result);
        }
    }

    // Hooks

    @Override
    protected SonSuccess requestPayment(Void... params) {
        return JHubService.getInstance().payByDaric(activity.ticketAwareActivityDecorator.getTicket(),
                activity.factorId, activity.itemType);
    }
}
