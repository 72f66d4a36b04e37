/*
 * Registers the device for GCM push messages and reports its registration id to the app's server.
 * config checks the network, verifies device and manifest, and registers a receiver for the
 * DISPLAY_MESSAGE action. It then either asks GCM for an id or, when one exists but the server was
 * never told, calls register. register runs sendRegistrationToServer on a background task with up
 * to five attempts; a successful server answer marks the id as registered on the server, and later
 * config calls then skip sending. unRegister drops the GCM registration, and unRegisterHandler
 * removes the receiver.
 */
package gcm;

import activity.AppConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceType;

/**
 * Push notification class 'GcmConfiguration'
 */
public class GcmConfiguration
{

    /**
     * Holds the task last started by register or unRegister; each call replaces it.
     */
    public static AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Shared source for the random part of the retry delay.
     */
    static final Random random = new Random();

    /**
     * Registers the message receiver and the device with GCM.
     * @param mContext
     * @return this, or null when there is no network connection
     */
    public GcmConfiguration config(Context mContext)
    {
        if (!NetworkHelper.isNetworkConnected(mContext))
        {
            Log.i("LOG", "Internet Connection Error Please connect to working Internet connection");
            // Null tells the caller nothing was registered because there was no network.
            return null;
        } else
        {
            GCMRegistrar.checkDevice(mContext);
            GCMRegistrar.checkManifest(mContext);
            // The receiver is one static instance, which lets the static unRegisterHandler reach
            // it.
            mContext.registerReceiver(messageReceiver, new IntentFilter("ir.obdemex.dastpokht.DISPLAY_MESSAGE"));
            String regId = GCMRegistrar.getRegistrationId(mContext);
            Log.i("LOG", "reg id is : " + regId);
            // With no stored id, GCM is asked for one; the new id arrives in
            // GCMIntentService.onRegistered, which sends it to the server.
            if (regId.equals(""))
            {
                GCMRegistrar.register(mContext, CommonUtilities.SENDER_ID);
            }
            else
            {
                // With an id already present, the server is contacted only if that id was not yet
                // acknowledged.
                if (GCMRegistrar.isRegisteredOnServer(mContext))
                {
                    Log.i("LOG", "Already registered with GCM");
                    Log.i("LOG", "RegId is : " + regId);
                }
                else
                {
                    register(mContext, regId);
                }
            }
        }


        return this;
    }

    private static final BroadcastReceiver messageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Shows the "message" extra twice: as a short toast and as a long one prefixed with
            // "New Message: ".
            String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
            Toast.makeText(context, newMessage + "\n", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, "New Message: " + newMessage, Toast.LENGTH_LONG).show();

        }
    };

// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ///////////////////////////////////////////REGISTER//////////////////////////////////////////////////////////////

    public void register(final Context context, final String regId)
    {


        mRegisterTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                // The delay between attempts is 5000 ms plus 0 to 999 ms of jitter, for example
                // 5000 + 437 = 5437 ms; it stays the same for every attempt.
                long backoff = 5 * 1000 + random.nextInt(1000);
                int GCM_MAX_ATTEMPTS = 5;
                // An attempt ends as soon as sendRegistrationToServer returns without throwing;
                // the server's answer is handled later in its callbacks.
                for (int i = 1; i <= GCM_MAX_ATTEMPTS; i++)
                {
                    try
                    {
                        CommonUtilities.displayMessage("GCM is registering");
                        sendRegistrationToServer(context, "https://app.example:4000/gcm/register_user", regId);
                        return null;
                    } catch (Exception e)
                    {
                        // After the fifth failure there is no sleep; the loop exits and the
                        // timeout message is logged.
                        if (i == GCM_MAX_ATTEMPTS)
                            break;
                        try
                        {
                            Thread.sleep(backoff);
                        } catch (InterruptedException e1)
                        {
                            // Restores the interrupt flag and gives up without logging the timeout
                            // message.
                            Thread.currentThread().interrupt();
                            return null;
                        }
                    }
                }
                CommonUtilities.displayMessage("GCM timeout with max attempts : "+GCM_MAX_ATTEMPTS);
                return null;
            }
        }.execute();

    }

    public void unRegister(final Context context, final String regId)
    {

        mRegisterTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                // Clears the registered-on-server flag before dropping the GCM registration.
                GCMRegistrar.setRegisteredOnServer(context, false);
                GCMRegistrar.unregister(context);
                CommonUtilities.displayMessage("GCM server unregistered");
                return null;
            }
        }.execute();


    }

    /**
     * send reg id to web service
     *
     * @param context
     * @param url
     * @param regId
     */
    final void sendRegistrationToServer(final Context context, String url, final String regId)
    {
        // POSTs regId with the client certificate and authorization; only a successful answer sets
        // the registered-on-server flag, and a failure is only logged.
        new WebService<>(context, Request.Method.POST, url,
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange()
        {
            @Override
            public void onResponse(Object response)
            {
                handleResponse((WebServiceResponse) response);
            }
            @Override
            public void onStart() {}
            public void handleResponse(WebServiceResponse responseBase)
            {
                Log.i("LOG","Success In Register");
                GCMRegistrar.setRegisteredOnServer(context, true);
                CommonUtilities.displayMessage("GCM is registered");
            }

            @Override
            public void onError(VolleyError error) {
                Log.i("LOG","Error In Registration");
            }
        }).addParams("regId", regId)

                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();

    }

// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ///////////////////////////////////////////UN REGISTER//////////////////////////////////////////////////////////////

    public static void unRegisterHandler(Context context)
    {
        try
        {
            // Both steps share one try, so if unregisterReceiver throws because the receiver is
            // not registered, GCMRegistrar.onDestroy is skipped.
            context.unregisterReceiver(messageReceiver);
            GCMRegistrar.onDestroy(context);
        } catch (Exception e)
        {
            Log.i("UnRegister Error", e.getMessage());
        }
    }
}
