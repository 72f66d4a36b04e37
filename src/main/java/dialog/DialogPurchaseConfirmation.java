/*
 * Asks the user to confirm buying a PurchasePackage. The dialog shows the package title and loads
 * its icon through PicassoImageDownloader, then reports 1 for the pay button or 0 for cancel to a
 * DialogButtonClickListener and dismisses. Views are looked up on the dialog after setContentView,
 * and the package's title is read in show, so it must be non-null by then. There is no forced
 * mode.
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

import helper.PicassoImageDownloader;

import model.PurchasePackage;

public class DialogPurchaseConfirmation {
	private View view;
	Dialog dialog;
	private PurchasePackage purchasePackage;
	private Context context;
	DialogButtonClickListener listener;

	public DialogPurchaseConfirmation(Context context, int layoutId,
			PurchasePackage purchasePackage,
			DialogButtonClickListener listener) {
		LayoutInflater li = LayoutInflater.from(context);
		view = li.inflate(layoutId, null);
		this.context = context;
		this.listener = listener;
		this.purchasePackage = purchasePackage;
	}

	public void show() {
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);

		final TextView messageView = (TextView) dialog
				.findViewById(R.id.dialogTitle);
		final TextView cancelButton = (TextView) dialog
				.findViewById(R.id.dialogButtonCancel);
		final TextView confrimButton = (TextView) dialog
				.findViewById(R.id.dialogButtonPay);
		ImageView icon = (ImageView) dialog
				.findViewById(R.id.imgPackage);

		messageView.setText(purchasePackage.title);
		PicassoImageDownloader.setImageBackground(context, icon,
				purchasePackage.icon, null);

		// 1 means pay and 0 means cancel. These are plain literals, not DialogPurchase's ACTION
		// constants, though the values coincide.
		confrimButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onDialogClickListener(1);
				dismissDialog();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onDialogClickListener(0);
				dismissDialog();
			}
		});

		dialog.show();

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes without calling the listener, so the caller gets neither 0 nor 1 in
				// that case.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissDialog();
					return true;
				} else
					return false;

			}
		});
	}

	final void dismissDialog() {
		dialog.dismiss();
	}

	public interface DialogButtonClickListener {
		public void onDialogClickListener(int action);
	}
}
