/*
 * Asks the service for a factor for the bank purchase described by the activity's fields, then
 * hands the factor id to the activity so the finalize page can load. Progress is shown before the
 * request and hidden when a result or error arrives. An error with detail is shown in an alert
 * whose dismissal finishes the activity. An error without detail shows the retry view with its
 * code. Each callback does nothing once the activity is finishing.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.DialogInterface;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.HubTask;

class BuyBankFactorTask extends HubTask {
    private final BuyBankWebActivity activity;

    BuyBankFactorTask(BuyBankWebActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchFactor((Void[]) params);
    }

    @Override
    protected void onError(SonSuccess result) {
        handleFactorError((SonFactor) result);
    }

    @Override
    protected void onResult(SonSuccess result) {
        handleFactor((SonFactor) result);
    }

    // Hooks

    protected SonFactor fetchFactor(Void... params) {
        return JHubService.getInstance().makeFactor(activity.ticketAwareActivityDecorator.getTicket(),
                activity.itemId, activity.itemType,
                activity.bankType, activity.developerPayload);
    }

    protected void handleFactor(SonFactor result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);
        // The factor id is stored before loadFinalizeUrl so it is already in place when the
        // finalize page is requested.
        activity.orderId = result.getFactorId();
        activity.loadFinalizeUrl();
    }

    protected void handleFactorError(SonFactor result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);

        // With a detail string the user only reads it and the activity closes; otherwise the retry
        // view is given the error code.
        if (result.getErrorDetail() != null) {
            DialogPal.multiLineAlert(activity, activity.getString(R.string.error), result.getErrorDetail(),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    });
        } else {
            activity.toggleRetry(result.getErrorCode());
        }
    }

    @Override
    protected void onPreExecute() {
        activity.toggleProgress(true);
    }
}
