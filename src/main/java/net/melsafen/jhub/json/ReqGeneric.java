/*
 * Holds an SDK version and a port value parsed from the marketId string resource, both filled in
 * at construction and replaceable through the setters.
 */
package net.melsafen.jhub.json;

import android.content.Context;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;

public class ReqGeneric {

    private Integer marketVersion;
    private Integer marketPort;

    public ReqGeneric() {
        this.marketVersion = CharkhoneSdkApp.getSdkVersion();
        Context context = CharkhoneSdkApp.getMe();
        // Integer.parseInt throws NumberFormatException unless the marketId resource is a plain
        // decimal integer, and CharkhoneSdkApp.getMe() must already return a usable context.
        this.marketPort = Integer.parseInt(context.getResources().getString(R.string.marketId));
    }

    public Integer getMarketPort() {
        return marketPort;
    }

    public void setMarketPort(Integer marketPort) {
        this.marketPort = marketPort;
    }

    public Integer getMarketVersion() {
        return marketVersion;
    }

    public void setMarketVersion(Integer marketVersion) {
        this.marketVersion = marketVersion;
    }
}
