/*
 * Lets the user choose one of four media sources, an image or a video from either the camera or
 * the gallery, using the fixed dialog_get_media layout. show() creates a title-less dialog with a
 * transparent background and shows it. It then finds the four source views and the cancel view and
 * wires each one. A source tap passes the matching MediaTypes value to OnItemClickListener and
 * then dismisses the dialog. The cancel view, the Back key and an outside touch (allowed while
 * force is false) close the dialog without any callback. setForce returns this for chaining and
 * must run before show() to have any effect.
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

public class DialogUploadMedia {

    /**
     * Each constant matches one source view in dialog_get_media, and the click handlers below pass
     * exactly one of them.
     */
    public enum MediaTypes {GetImageFromGallery, GetImageFromCamera, GetVideoFromCamera, GetVideoFromGallery}

    public interface OnItemClickListener {
        void onGetMediaClickListener(MediaTypes mediaType);
    }

    Dialog dialog;
    private View contentView;
    private Context context;
    OnItemClickListener listener;

    /**
     * Read only in show(). False, the default, lets an outside touch close the dialog with no
     * callback to the listener.
     */
    private boolean force = false;

    public DialogUploadMedia(Context context, final OnItemClickListener listener) {
        super();
        // The view is inflated once, here, and show() places that same view into each new Dialog
        // it creates.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_media, null);
        this.context = context;
        this.listener = listener;

    }

    public void show() {
        View btnGetImageFromCamera;
        View btnGetVideoFromCamera;
        View btnGetImageFromGallery;
        View btnGetVideoFromGallery;
        View tvCancel;

        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(!force);

        // The lookups happen after the dialog is shown. All five ids must exist in the layout,
        // because a missing one leaves findViewById returning null.
        dialog.show();

        btnGetImageFromCamera = dialog.findViewById(R.id.btn_get_image_from_camera);
        btnGetImageFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report first, then dismiss. All four source handlers keep this order, so the
                // listener runs while the dialog is still showing.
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

        // The video views work like the image views, passing GetVideoFromCamera or
        // GetVideoFromGallery instead.
        btnGetVideoFromCamera = dialog.findViewById(R.id.btn_get_video_from_camera);
        btnGetVideoFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGetMediaClickListener(MediaTypes.GetVideoFromCamera);
                dialog.dismiss();
            }
        });

        btnGetVideoFromGallery = dialog.findViewById(R.id.btn_get_video_from_gallery);
        btnGetVideoFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGetMediaClickListener(MediaTypes.GetVideoFromGallery);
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
                // Back closes the dialog like the cancel view, without a callback. Other keys
                // return false and get the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
    }

    public DialogUploadMedia setForce(boolean force) {
        this.force = force;
        return this;
    }

    /**
     * Needs show() to have created dialog. It only closes the dialog and never notifies the
     * listener.
     */
    final void dismissDialog() {
        dialog.dismiss();
    }
}
