/*
 * Shows an inflated layout in a title-less dialog with a transparent background, whose single
 * txtBack button closes it; no result is reported to any caller. setForce must be called before
 * show to stop outside touches from closing it. While forced, the back key is consumed, so the
 * button is the user's way out.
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

public class DialogGetDastpokhtCode {
	private View view;
	Dialog dialog;
	boolean forced = false;
	private Context context;

	public DialogGetDastpokhtCode(Context context, int layoutId) {
		LayoutInflater li = LayoutInflater.from(context);
		view = li.inflate(layoutId, null);
		this.context = context;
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
						// Not forced: the dialog is dismissed here and false is returned, so the
						// dialog's own key handling still runs.
						dismissDialog();
						return false;
					}

				}
				return true;
			}
		});
	}

	public DialogGetDastpokhtCode setForce(boolean force) {
		this.forced = force;
		return this;

	}

	final void dismissDialog() {
		dialog.dismiss();

	}

	private void bindButtons(View v) {
		// bind confirm button
		v.findViewById(R.id.txtBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog();
					}
				});

	}

}
