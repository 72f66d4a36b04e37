package helper;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PicassoImageDownloader {

    /**
     * Loads the image at url into the view. A null or empty url leaves the view as it is.
     */
    public static void setImageBackground(Context context, ImageView imageView, String url, Callback callback) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Picasso.with(context).load(url).into(imageView, callback);
    }
}
