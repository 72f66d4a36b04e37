/*
 * Shows a title-less dialog with a transparent background, built from a layout the caller
 * supplies, and tells DialogButtonClickListener when the user acknowledges it. The constructor
 * inflates the layout once. show() wraps that view in a new Dialog and sends both the btn_confirm
 * view and the Back key to notifyAndDismiss. force defaults to true, so touches outside the dialog
 * do not cancel it.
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
import android.widget.TextView;

public class DialogUnAuthorized {
    Dialog dialog;
    DialogButtonClickListener clickListener;
    private View contentView;
    private Context context;

    public interface DialogButtonClickListener {
        void onDialogClickListener();
    }

    private boolean force = true;

    public DialogUnAuthorized(Context context, int layoutId, DialogButtonClickListener clickListener) {
        super();
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        this.context = context;
        this.clickListener = clickListener;
    }

    public void show() {
        TextView btnConfirm;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);
        // force is read only here, so setForce has to be called before show() to change whether an
        // outside touch cancels the dialog.
        dialog.setCanceledOnTouchOutside(!force);

        // The layout must contain a TextView with id btn_confirm, and it is looked up only after
        // setContentView has put the layout into the dialog.
        btnConfirm = (TextView) dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAndDismiss();
            }
        });

        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled the same way as the confirm button. Every other key returns
                // false, so the dialog's default key handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    notifyAndDismiss();
                    return true;
                }
                return false;
            }

        });
    }

    public DialogUnAuthorized setForce(boolean force) {
        this.force = force;
        return this;
    }

    /**
     * Requires show() to have run first, because dialog is only created there. The listener is
     * called before the dialog closes.
     */
    final void notifyAndDismiss() {
        clickListener.onDialogClickListener();
        dialog.dismiss();
    }

    public static final int ACTION_GO_TO_VIDEO = 0;
    public static final int ACTION_DONE = 1;

}
