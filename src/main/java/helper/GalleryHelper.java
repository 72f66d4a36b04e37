package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GalleryHelper {

    public static final int REQUEST_CODE_SELECT_VIDEO = 113;

    public static void selectImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void selectVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    public static String getRealImagePathFromURI(Uri uri, Context context) {
        return getPath(uri, context, MediaStore.Images.Media.DATA);
    }

    public static String getRealVideoPathFromURI(Uri uri, Context context) {
        return getPath(uri, context, MediaStore.Video.Media.DATA);
    }

    /**
     * A file Uri is already a path; a content Uri is looked up in the column holding the file path.
     */
    private static String getPath(Uri uri, Context context, String column) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
