/*
 * Points the GCM library's receiver at gcm.GCMIntentService as the service that handles its
 * intents.
 */
package gcm;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver
{
	 @Override
	 protected String getGCMIntentServiceClassName(Context context) 
	 {
		return "gcm.GCMIntentService";
	 }
}
