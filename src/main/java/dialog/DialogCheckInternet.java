/*
 * Shows an inflated layout in a title-less dialog with a transparent window background, and routes
 * its two buttons to a listener. One button reports a refresh and the other an exit, and each then
 * dismisses the dialog. Callers build it, may call setForce, then call show. The forced flag is
 * read once for touch-outside cancelling and again on every key event. Touching outside, pressing
 * back when not forced, and the exit button all end in onExitButtonClickListener.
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

public class DialogCheckInternet {
	private View view;
	Dialog dialog;
	boolean forced = false;
	private Context context;
	OnWebserviceResponseErrorListener listener;

	public DialogCheckInternet(Context context, int layoutId,
			OnWebserviceResponseErrorListener listener) {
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
		// Read once here, so setForce must come before show to affect outside touches. An outside
		// touch cancels the dialog and so reaches the cancel listener set below.
		dialog.setCanceledOnTouchOutside(!forced);
		dialog.show();

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// When forced, the empty branch falls through to return true, consuming back
					// so the dialog stays open.
					if (forced) {

					} else {
						dismissDialog();
						return false;
					}

				}
				return true;
			}
		});
		dialog.setOnCancelListener(new Dialog.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onExitButtonClickListener();
			}
		});
	}

	public DialogCheckInternet setForce(boolean force) {
		this.forced = force;
		return this;
	}

	/**
	 * Needs show to have run first, because dialog is only assigned there.
	 */
	final void dismissDialog() {
		 listener.onExitButtonClickListener();
		 dialog.dismiss();

	}

	private void bindButtons(View v) {
		// bind refresh button
		v.findViewById(R.id.txtTryAgain).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onRefreshButtonClickListener();
						dialog.dismiss();
					}
				});
		// bind exit button
		v.findViewById(R.id.txtExitApp).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onExitButtonClickListener();
						dialog.dismiss();
					}
				});
	}

	public interface OnWebserviceResponseErrorListener {
		void onRefreshButtonClickListener();

		void onExitButtonClickListener();
	}

}
