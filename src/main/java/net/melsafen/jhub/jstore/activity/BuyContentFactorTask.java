/*
 * Creates a factor for the chosen content and payment type, then drives the step that follows from
 * that type. While the request runs, a cancellable progress dialog is shown, and cancelling it
 * cancels the activity's current task. On success the factor id is stored and, for MTN or CREDIT,
 * a confirmation dialog is shown whose dismissal starts the matching final payment; for USSD the
 * USSD call is placed directly. On error, a detailed message closes the activity when dismissed;
 * otherwise the factor retry view is shown.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.HubTask;
import net.melsafen.util.SystemUtils;

class BuyContentFactorTask extends HubTask {
    private final BuyContentActivityInApp activity;

    BuyContentFactorTask(BuyContentActivityInApp activity) {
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
                activity.content.getArticleId(), activity.itemType,
                activity.currentPaymentType, activity.developerPayload);
    }

    protected void handleFactor(SonFactor result) {
        if (activity.isFinishing())
            return;

        DialogPal.dismissProgress();

        // Stored before any branch because the final payment tasks read activity.factorId when
        // they run.
        activity.factorId = result.getFactorId();
        // A payment type other than MTN, CREDIT or USSD gets no follow-up here beyond the
        // dismissed progress; equals also needs currentPaymentType to be non-null.
        if (activity.currentPaymentType.equals("MTN")) {
            // by mtn
            DialogPal.ask(activity, activity.getString(R.string.buy),
                    activity.getString(R.string.ask_sure_to_buy_by_parshub_credit) +
                    "\n" + activity.getString(R.string.pay_by_mtn) +
                    " " + SystemUtils.getPersianText(
                    activity.itemAccount.getMtnNum())
                    + " " + activity.getString(R.string.do_pay),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.cancel),
                    new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The purchase is sent from the dismiss listener, while the cancel
                            // listener below is empty.
                            activity.sendBuyByMTNFinal();
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        } else if (activity.currentPaymentType.equals("CREDIT")) {
            // by credit

            DialogPal.ask(activity, activity.getString(R.string.buy),
                    activity.getString(R.string.ask_sure_to_buy_by_parshub_credit),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.cancel),
                    new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.sendBuyByCreditFinal();
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

        } else if (activity.currentPaymentType.equals("USSD")) {
            // by ussd

            activity.callUssd(activity.factorId);

            DialogPal.dismissProgress();

        }
    }

    protected void handleFactorError(SonFactor result) {
        if (activity.isFinishing())
            return;

        DialogPal.dismissProgress();

        if (result.getErrorDetail() != null) {
            DialogPal.multiLineAlert(activity, activity.getString(R.string.error), result.getErrorDetail(),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    });
        } else {
            // Unlike the bank factor task, the retry receives the whole SonFactor rather than only
            // its error code.
            activity.toggleRetryGetFactor(result);
        }
    }

    @Override
    protected void onPreExecute() {
        DialogPal.startProgress(activity,
                activity.getString(R.string.get_factor),
                activity.getString(R.string.getting_factor), false, true, new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancels the activity's currentTask with interruption allowed, not this
                        // object directly.
                        activity.currentTask.cancel(true);
                    }
                });
    }
}
