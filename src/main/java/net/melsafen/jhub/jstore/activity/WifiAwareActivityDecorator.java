package net.melsafen.jhub.jstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells a WifiAwareActivity when a network connection comes up, between register and unregister.
 */
public class WifiAwareActivityDecorator {
    private final WifiAwareActivity activity;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state current at registration arrives first as a sticky broadcast; only changes count.
            if (!isInitialStickyBroadcast() && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                activity.onWifiConnected();
            }
        }
    };

    public WifiAwareActivityDecorator(WifiAwareActivity activity) {
        this.activity = activity;
    }

    public void register(Context context) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
