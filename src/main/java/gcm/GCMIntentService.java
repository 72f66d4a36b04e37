/*
 * Handles GCM library callbacks in a background service built with the shared sender id. On
 * registration it stores the id and a registered flag in the app preferences, then sends the id to
 * the app's server through GcmConfiguration.register. An incoming message's "message" extra is
 * parsed from JSON into a push message. That message is reported to analytics with the
 * PUSH_MESSAGE_ID preference (0 if unset) and handed to PushMessageHandler. Other events are only
 * logged.
 */
package gcm;

import activity.App;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import model.DataPushMessage;

import norsalio.PushMessageHandler;

import report.AnalyticReports;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {


    public GCMIntentService()
    {
        super(CommonUtilities.SENDER_ID);
    }
 
    
    @Override
    protected void onRegistered(Context context, String registrationId) 
    {
        CommonUtilities.displayMessage("Your device registred with GCM");
        // Two separate editor commits, each applied asynchronously; the keys come from
        // CommonUtilities.
        App.preferences.edit().putString(CommonUtilities.REG_ID_KEY, registrationId).apply();
        App.preferences.edit().putBoolean(CommonUtilities.REGISTRATION_KEY, true).apply();
        GcmConfiguration gcmConfiguration = new GcmConfiguration();
        gcmConfiguration.register(context, registrationId);
    }
 
    @Override
    protected void onUnregistered(Context context, String registrationId)
    {
        CommonUtilities.displayMessage("Your device Unregistered from GCM");
    }
 
    @Override
    protected void onMessage(Context context, Intent intent) 
    {
        // Intents without a "message" extra are ignored.
        if (intent.getExtras().getSerializable(CommonUtilities.EXTRA_MESSAGE) != null)
        {
                DataPushMessage dataPushMessage = new Gson().fromJson(intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE),
                        new TypeToken<DataPushMessage>(){}.getType());
            Log.i("LOG", "");
            new AnalyticReports().gotPush(dataPushMessage.pushMessage.pushId , App.preferences.getInt("PUSH_MESSAGE_ID" , 0));
            new PushMessageHandler(context , dataPushMessage.pushMessage);
        }

     }
 
    @Override
    protected void onDeletedMessages(Context context, int total)
    {
    	   Log.i("GCMIntentService", "Received deleted messages notification");
       CommonUtilities.displayMessage("gcm deleted " + total);
    }

    @Override
    public void onError(Context context,String errorId)
    {
    	CommonUtilities.displayMessage("Gcm error " + errorId);
    }
 
    @Override
    protected boolean onRecoverableError(Context context, String errorId) 
    {
        CommonUtilities.displayMessage("Gcm RecoverableError " + errorId);
        // Returns the library's default decision on whether to retry.
        return super.onRecoverableError(context, errorId);
    }

}
