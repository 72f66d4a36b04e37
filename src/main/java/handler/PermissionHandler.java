package handler;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions. The answer reaches the activity's onRequestPermissionsResult,
 * which hands it to {@link #onRequestPermissionsResult(int, String[], int[])}.
 */
public class PermissionHandler {

    public static final int REQUEST_CODE_PERMISSIONS = 1001;

    private static OnPermissionResponse pendingResponse;

    public void checkPermission(Activity activity, String[] permissions, OnPermissionResponse response) {
        if (Build.VERSION.SDK_INT < 23 || isGranted(activity, permissions)) {
            response.onPermissionGranted();
            return;
        }
        pendingResponse = response;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * Delivers the answer to the pending request. Granted only if every permission was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || pendingResponse == null) {
            return;
        }
        OnPermissionResponse response = pendingResponse;
        pendingResponse = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            response.onPermissionGranted();
        } else {
            response.onPermissionDenied();
        }
    }

    private static boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface OnPermissionResponse {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
