/*
 * Shows a single-button message dialog whose icon, text and button label come from the
 * constructor. On a button press it reports the action it was built with to a
 * DialogButtonClickListener, then dismisses. The views are filled after setContentView but before
 * show, so the dialog appears already populated. setForce must precede show, as it only controls
 * whether an outside touch closes the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

public class DialogPurchase {
	private View view;
	Dialog dialog;
	private boolean forced = false;
	private Context context;
	private String buttonText;
	private String message;
	private int iconResId;
	DialogButtonClickListener listener;
	/**
	 * Meant to be ACTION_GO_TO_VIDEO (0) or ACTION_DONE (1); it is fixed per instance rather than
	 * chosen by the user.
	 */
	int action;
	public static final int ACTION_GO_TO_VIDEO = 0;
	public static final int ACTION_DONE = 1;

	public DialogPurchase(Context context, int layoutId, String buttonText,
			String message, int icon, int action,
			DialogButtonClickListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		view = li.inflate(layoutId, null);
		this.context = context;
		this.listener = listener;
		this.buttonText = buttonText;
		this.message = message;
		this.action = action;
		this.iconResId = icon;
	}

	public void show() {
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(forced ? false : true);

		final TextView messageView = (TextView) dialog
				.findViewById(R.id.dialogDescription);
		final TextView messageButton = (TextView) dialog
				.findViewById(R.id.dialogButton);
		ImageView icon = (ImageView) dialog
				.findViewById(R.id.imgPurchase);

		icon.setImageResource(iconResId);
		messageView.setText(message);
		messageButton.setText(buttonText);
		messageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any other action value reports nothing but still dismisses. The
				// ACTION_GO_TO_VIDEO case needs no break because it is last.
				switch (action) {
				case ACTION_DONE:
					listener.onDialogClickListener(ACTION_DONE);
					break;
				case ACTION_GO_TO_VIDEO:
					listener.onDialogClickListener(ACTION_GO_TO_VIDEO);
				}
				dismissDialog();
			}
		});

		dialog.show();

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back always closes without notifying the listener, as does an outside touch when
				// not forced, since no cancel listener is set.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissDialog();
					return true;
				} else
					return false;

			}
		});
	}

	public DialogPurchase setForce(boolean force) {
		this.forced = force;
		return this;
	}

	final void dismissDialog() {
		dialog.dismiss();
	}

	public interface DialogButtonClickListener {
		void onDialogClickListener(int action);
	}
}
