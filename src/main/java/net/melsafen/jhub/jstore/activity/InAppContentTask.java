/*
 * Fetches the in-app content named by the activity's sku, type and package name using its ticket,
 * and on success stores it and shows it. Progress is toggled around the request, and callbacks are
 * skipped once the activity is finishing. Errors are sorted by their code relative to
 * Errors.ERRORS_OFFSET. Three specific codes each show their own alert, and dismissing it calls
 * setResultAndReturn. Every other code shows the retry view.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.Errors;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.HubTask;

class InAppContentTask extends HubTask {
    private final InAppFacadeActivity activity;

    InAppContentTask(InAppFacadeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchContent((Void[]) params);
    }

    @Override
    protected void onError(SonSuccess result) {
        handleContentError((SonContent) result);
    }

    @Override
    protected void onResult(SonSuccess result) {
        handleContent((SonContent) result);
    }

    // Hooks

    protected SonContent fetchContent(Void... params) {
        return JHubService.getInstance().getInAppContent(activity.ticketDecorator.getTicket(),
                activity.sku, activity.type, activity.packageName);
    }

    protected void handleContent(SonContent result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);
        activity.content = result;
        activity.showContent();
    }

    protected void handleContentError(SonContent result) {
        if (activity.isFinishing())
            return;

        activity.toggleProgress(false);

        // The offset is subtracted so the code is compared as a small index: an error code of
        // ERRORS_OFFSET + 4 picks the invalid-buy-id alert, + 5 the developer-error alert and + 3
        // the billing-unavailable alert.
        if (result.getErrorCode() - Errors.ERRORS_OFFSET == 4) {
            DialogPal.alert(activity, activity.getString(R.string.error),
                    activity.getString(R.string.invalid_buy_id),
                    new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissing any of these three alerts leaves through
                            // setResultAndReturn instead of offering a retry.
                            activity.setResultAndReturn();
                        }
                    });
        } else if (result.getErrorCode() - Errors.ERRORS_OFFSET == 5) {
            DialogPal.alert(activity, activity.getString(R.string.error),
                    activity.getString(R.string.developer_error),
                    new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.setResultAndReturn();
                        }
                    });
        } else if (result.getErrorCode() - Errors.ERRORS_OFFSET == 3) {
            DialogPal.alert(activity, activity.getString(R.string.error),
                    activity.getString(R.string.billing_unavailable),
                    new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.setResultAndReturn();
                        }
                    });
        } else {
            // Any other code, including one below the offset, keeps the activity open with a retry
            // option.
            activity.toggleRetry();
        }
    }

    @Override
    protected void onPreExecute() {
        activity.toggleProgress(true);
    }
}
