/*
 * Runs the phone-number registration call for VerifyMtnActivity as a HubTask. onPreExecute shows
 * progress and disables the send button, and doInBackground sends the number with the activity's
 * ticket. The result callbacks then re-enable the button and update the screen. On success it
 * registers the activity's verifyCodeReceiver for the verify-code action and stores the current
 * time under the waiting-for-SMS preference, which SmsReceiver checks against its timeout before
 * it forwards a code.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.IntentFilter;
import android.widget.TextView;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JHubService;
import net.melsafen.jhub.util.HubTask;
import net.melsafen.jhub.util.UserPrefs;
import net.melsafen.util.SystemUtils;

class RegisterMtnTask extends HubTask {

	final VerifyMtnActivity activity;

	RegisterMtnTask(VerifyMtnActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params must be a String[] at runtime, or the cast throws. Only params[0] is read, so at
		// least one element is required.
		return registerMtnNumber((String[]) params);
	}

	protected SonSuccess registerMtnNumber(String... params) {
		return JHubService.getInstance().registerMtn(activity.ticketAwareActivityDecorator.getTicket(), params[0]);
	}

	@Override
	protected void onResult(SonSuccess result) {
		// Skips all UI work if the activity is closing, so its views and receiver registration are
		// not touched after finish.
		if (!activity.isFinishing()) {
			activity.toggleProgress(false);
			activity.findViewById(R.id.btnSendMTNNumber).setClickable(true);

			// Registered only after the server accepted the number, so codes forwarded by
			// SmsReceiver reach the activity once an SMS is expected.
			activity.registerReceiver(activity.verifyCodeReceiver, new IntentFilter(VerifyMtnActivity.getSetVerifyCode()));

			UserPrefs.putLong(activity, UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP, System.currentTimeMillis());

			((TextView) activity.findViewById(R.id.textEnterVerify))
					.setText(activity.getString(R.string.enter_irancel_verify_for) + " " + SystemUtils.getPersianText(activity.mtnNumber)
							+ " " + activity.getString(R.string.enter_irancel_verify_for2) + "\n"
							+ activity.getString(R.string.please_enter_irancel_verify));

			activity.showView(activity.findViewById(R.id.view2));
		}
	}

	@Override
	protected void onError(SonSuccess result) {
		if (!activity.isFinishing()) {
			activity.toggleProgress(false);
			activity.findViewById(R.id.btnSendMTNNumber).setClickable(true);

			if (result.getErrorDetail() != null)
				activity.showError(result.getErrorDetail());
			else
				activity.toggleRetrySendNumber(result);
		}
	}

	@Override
	protected void onPreExecute() {
		activity.toggleProgress(true);
		activity.findViewById(R.id.btnSendMTNNumber).setClickable(false);
	}

}
