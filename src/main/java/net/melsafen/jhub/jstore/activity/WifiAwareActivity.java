package net.melsafen.jhub.jstore.activity;

/**
 * A store screen that retries its calls when the device gets a network connection.
 */
public interface WifiAwareActivity {
    void onWifiConnected();
}
