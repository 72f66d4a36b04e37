package gcm;

import activity.AppConfig;

import android.content.Context;

public class NetworkHelper {

    /** Whether a network connection is up, as AppConfig.isNetworkConnected tells. */
    public static boolean isNetworkConnected(Context context) {
        return AppConfig.isNetworkConnected(context);
    }
}
