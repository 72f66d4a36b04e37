/*
 * Shows an update prompt from a layout the caller supplies and reports the answer through
 * onProcessComplete. It reports true when the btn_update view is tapped, and false when the dialog
 * is cancelled or Back is pressed while force is false. show() wires the button on the inflated
 * view, then builds a title-less dialog with a transparent background and attaches the key and
 * cancel listeners. force defaults to false and is set through the chainable setForce before
 * show(). When true, it blocks both Back and outside touches, leaving the update button as the
 * only way to report.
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

import interfaces.DialogCompleteProcessListener;

public class DialogUpdateApp {
    Dialog dialog;
    private View contentView;
    private Context context;
    DialogCompleteProcessListener listener;
    boolean force;

    public DialogUpdateApp(Context context, int layoutId, DialogCompleteProcessListener listener) {
        super();
        force = false;
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        // The click listener is bound on the inflated view directly, so it works before the dialog
        // exists. The layout must contain a view with id btn_update.
        bindClickListener(contentView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);
        // With force false, an outside touch cancels the dialog and reaches the cancel listener
        // below, which reports false.
        dialog.setCanceledOnTouchOutside(!force);

        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog unless it is forced; every key is consumed
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!force) {
                        cancelAndDismiss();
                        return true;
                    }
                }
                return true;
            }
        });

        // Fires when the dialog is cancelled, for example by an outside touch. The dismiss() in
        // cancelAndDismiss does not trigger it, so the Back path is not reported a second time
        // here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onProcessComplete(false);
            }
        });

    }

    public DialogUpdateApp setForce(boolean force) {
        this.force = force;
        return this;
    }

    final void cancelAndDismiss() {
        listener.onProcessComplete(false);
        dialog.dismiss();
    }

    private void bindClickListener(View contentView) {
        View mBtnCancel = contentView.findViewById(R.id.btn_update);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports true but leaves the dialog showing, since this handler never calls
                // dismiss().
                listener.onProcessComplete(true);
            }
        });
    }
}
