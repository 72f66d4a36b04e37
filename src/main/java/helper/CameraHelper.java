package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    public static final int REQUEST_CODE_CAPTURE_VIDEO = 112;

    /**
     * Starts the camera to take a photo into a new file and returns that file's path.
     */
    public static String captureImage(Activity activity, int requestCode) {
        File file = createOutputFile(activity, Environment.DIRECTORY_PICTURES, "IMG_", ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    /**
     * Starts the camera to record a video into a new file and returns that file's path.
     */
    public static String captureVideo(Activity activity) {
        File file = createOutputFile(activity, Environment.DIRECTORY_MOVIES, "VID_", ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_VIDEO);
        return file.getAbsolutePath();
    }

    private static File createOutputFile(Context context, String type, String prefix, String suffix) {
        File directory = context.getExternalFilesDir(type);
        if (directory == null) {
            directory = Environment.getExternalStorageDirectory();
        }
        directory.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(directory, prefix + time + suffix);
    }
}
