// Stands in for the old GCM client library's GCMBroadcastReceiver (com.google.android.gcm, not served): it hands
// every REGISTRATION and RECEIVE intent to the intent service the app names.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
    }

    /** The fully qualified class name of the app's GCMBaseIntentService. */
    protected abstract String getGCMIntentServiceClassName(Context context);
}
