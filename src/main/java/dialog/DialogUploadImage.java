/*
 * Lets the user choose between taking a photo with the camera and picking one from the gallery,
 * using the fixed dialog_get_image layout. show() builds a title-less dialog with a transparent
 * background, then finds and wires the camera, gallery and cancel views. Picking a source passes
 * the matching MediaTypes value to OnItemClickListener and then closes the dialog. The cancel view
 * and the Back key close it without any callback. force decides only whether an outside touch may
 * cancel the dialog, and must be set through setForce before show().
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

public class DialogUploadImage {
    Dialog dialog;
    private View contentView;
    private Context context;
    OnItemClickListener listener;

    /**
     * False, the default, lets an outside touch close the dialog, again without notifying the
     * listener.
     */
    private boolean force = false;

    public DialogUploadImage(Context context, OnItemClickListener listener) {
        super();
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_image, null);
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        View btnGetImageFromCamera;
        View btnGetImageFromGallery;
        View tvCancel;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(!force);

        // The views are looked up after show(). The layout must supply all three ids, otherwise
        // findViewById returns null and the setOnClickListener call below fails.
        dialog.show();
        btnGetImageFromCamera = dialog.findViewById(R.id.btn_get_image_from_camera);
        btnGetImageFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first and the dialog is dismissed afterwards. The gallery
                // button below follows the same order.
                listener.onGetMediaClickListener(MediaTypes.GetImageFromCamera);
                dialog.dismiss();
            }
        });

        btnGetImageFromGallery = dialog.findViewById(R.id.btn_get_image_from_gallery);
        btnGetImageFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGetMediaClickListener(MediaTypes.GetImageFromGallery);
                dialog.dismiss();
            }
        });

        tvCancel = dialog.findViewById(R.id.btn_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                // Keys other than Back return false and fall through to the dialog's default
                // handling.
                return false;
                
            }
        });
    }

    public DialogUploadImage setForce(boolean force) {
        this.force = force;
        return this;
    }

    final void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Called only for a camera or gallery pick, never when the dialog is cancelled or dismissed.
     */
    public interface OnItemClickListener {
        void onGetMediaClickListener(MediaTypes mediaType);
    }

    public enum MediaTypes {
        GetImageFromGallery, GetImageFromCamera
    }

}
