/*
 * Shows an inflated layout in a title-less dialog and reports the user's choice to an
 * onBottonClickListener as a Boolean. It reports true only from the txtResend button, and false
 * from txtWating, from back when not forced, and from cancelling by an outside touch. Each button
 * reports first and then dismisses. setForce must precede show for the outside-touch rule, while
 * back reads the flag on each key event.
 */
package dialog;

import ir.obdemex.dastpokht.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class DialogNotification {
	private View view;
	Dialog dialog;
	boolean forced = false;
	private Context context;
	onBottonClickListener listener;

	public DialogNotification(Context context, int layoutId,
			onBottonClickListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		view = li.inflate(layoutId, null);
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		bindButtons(view);
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(!forced);
		dialog.show();

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (forced) {

					} else {
						dismissDialog();
						return false;
					}

				}
				return true;
			}
		});
		// Runs when the dialog is cancelled rather than dismissed, for example by an outside touch
		// when not forced. The buttons' dismiss calls do not trigger it.
		dialog.setOnCancelListener(new Dialog.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onButtonClick(false);
			}
		});
	}

	public DialogNotification setForce(boolean force) {
		this.forced = force;
		return this;

	}

	final void dismissDialog() {
		listener.onButtonClick(false);
		dialog.dismiss();

	}

	private void bindButtons(View v) {
		// bind confirm button
		v.findViewById(R.id.txtResend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onButtonClick(true);
						dialog.dismiss();
					}
				});
		// bind cancel button
		v.findViewById(R.id.txtWating).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onButtonClick(false);
						dialog.dismiss();
					}
				});
	}

	/**
	 * Receives true for the resend button and false for the other closing paths.
	 */
	public interface onBottonClickListener {
		void onButtonClick(Boolean click);
	}

}
