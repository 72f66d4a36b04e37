/*
 * Sends the entered verification code for VerifyMtnActivity in the background with the activity's
 * ticket, after showing progress. On success it shows a confirmation dialog, and dismissing that
 * dialog finishes the activity. On failure it shows the server's error detail when there is one,
 * and otherwise offers to retry sending the code.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.DialogInterface;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.DialogPal;
import net.melsafen.jhub.util.HubTask;

class VerifyMtnCodeTask extends HubTask {
	final VerifyMtnActivity activity;

	VerifyMtnCodeTask(VerifyMtnActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Same contract as RegisterMtnTask: params must be a String[] with at least one element.
		return verifyMtn((String[]) params);
	}

	protected SonSuccess verifyMtn(String... params) {
		return JHubService.getInstance().verifyMtn(activity.ticketAwareActivityDecorator.getTicket(), params[0]);
	}

	@Override
	protected void onResult(SonSuccess result) {
		if (!activity.isFinishing()) {
			activity.toggleProgress(false);
			// The activity finishes only when the user dismisses this dialog, not when the call
			// returns.
			DialogPal.alert(activity, activity.getString(R.string.mtn_verify), activity.getString(R.string.mtn_verify_done),
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							activity.finish();
						}
					});
		}
	}

	@Override
	protected void onError(SonSuccess result) {
		if (!activity.isFinishing()) {
			activity.toggleProgress(false);
			if (result.getErrorDetail() != null)
				activity.showError(result.getErrorDetail());
			else
				activity.toggleRetrySendVerify(result);
		}
	}

	@Override
	protected void onPreExecute() {
		activity.toggleProgress(true);
	}

}
