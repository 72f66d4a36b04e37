/*
 * Pays an existing factor from the user's credit, with a progress dialog shown while the request
 * runs. On success the progress is dismissed and a success alert is shown whose dismissal finishes
 * the activity. On failure a detailed error is shown in an alert, or the credit retry view is
 * shown when no detail is given. Subclasses reuse this success flow and the progress dialog by
 * overriding requestPayment and onError.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.HubTask;

class BuyContentCreditTask extends HubTask {
    private final BuyContentActivityInApp activity;

    BuyContentCreditTask(BuyContentActivityInApp activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestPayment((Void[]) params);
    }

    @Override
    protected void onResult(SonSuccess result) {
        if (activity.isFinishing())
            return;

        DialogPal.dismissProgress();
        DialogPal.alert(activity,
                activity.getString(R.string.success),
                activity.getString(R.string.buy_done),
                new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });
    }

    @Override
    protected void onError(SonSuccess result) {
        if (activity.isFinishing())
            return;

        DialogPal.dismissProgress();

        if (result.getErrorDetail() != null) {
            DialogPal.multiLineAlert(activity, activity.getString(R.string.fail), result.getErrorDetail());
        } else {
            activity.toggleRetryBuyByCredit(result);
        }
    }

    @Override
    protected void onPreExecute() {
        DialogPal.startProgress(activity,
                activity.getString(R.string.buy),
                activity.getString(R.string.finishing_buying), false, false, null);
    }

    // Hooks

    protected SonSuccess requestPayment(Void... params) {
        // Reads activity.factorId, so a factor must have been fetched before this task runs;
        // subclasses override this method to pay by another route while doInBackground still calls
        // it.
        return JHubService.getInstance().payByCredit(activity.ticketAwareActivityDecorator.getTicket(),
                activity.factorId, activity.itemType);
    }
}
