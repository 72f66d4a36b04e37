/*
 * Watches incoming SMS and, while a verification SMS is expected, pulls a numeric code out of it
 * and rebroadcasts it within the app to VerifyMtnActivity's verify-code action. onReceive checks
 * the waiting timestamp stored by the registration task, joins the message parts and filters by
 * sender and market id before sendVerifyCode extracts the code. Any exception during handling is
 * caught and printed, so it does not leave onReceive.
 */
package net.melsafen.jhub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.jstore.activity.VerifyMtnActivity;
import net.melsafen.jhub.util.UserPrefs;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d(CharkhoneSdkApp.TAG, "SmsReceiver#Received sms");
            // Intent time should be smaller than timeout
            if (Math.abs(System.currentTimeMillis() - UserPrefs.getLong(context, UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP, 0L)) < UserPrefs.WAIT_FOR_SMS_TIMEOUT) {
                // ---get the SMS message passed in---
                SmsMessage[] msgs = null;
                String str = "";

                Bundle bundle = intent.getExtras();

                if (bundle != null) {
                    // ---retrieve the SMS message received---
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];

                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                }

                if (msgs != null) {
                    // A long SMS arrives as several PDUs, and their bodies are joined in order
                    // before the code is searched for.
                    for (SmsMessage msg : msgs) {
                        str += msg.getMessageBody();
                    }

                    // The sender is read from the first part only.
                    String smsSender = msgs[0].getOriginatingAddress();
                    if (isSenderCodeOne(smsSender) || isSenderCodeTwo(smsSender)) {
                        String smsVerify = getAppContext().getResources().getString(R.string.marketId);
                        if (smsVerify.equals("2"))
                            if (str.contains("IranCell")) {
                                sendVerifyCode(str);
                            }
                    }
                }
            } else {
                Log.d(CharkhoneSdkApp.TAG, "SmsReceiver#Skipped sms handling for timeout passed.");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void sendVerifyCode(String bodyMessage) {

        if (bodyMessage != null && getAppContext() != null) {

            // Extracting verify from SMS body
            Pattern pattern = Pattern.compile("\\d{4,}");
            Matcher matcher = pattern.matcher(bodyMessage);

            String code = null;
            if (matcher.find()) {
                code = matcher.group();
            } else {
                return;
            }

            Intent intent = new Intent(VerifyMtnActivity.getSetVerifyCode());
            // Setting the package limits delivery of the code to this app's own receivers.
            intent.setPackage(getAppContext().getPackageName());
            intent.putExtra("verifyCode", code);
            getAppContext().sendBroadcast(intent);
        }

    }

    private Context getAppContext() {
        return CharkhoneSdkApp.getMe();
    }

    private boolean isSenderCodeOne(String smsSender) {
        return smsSender.contains("500014441444");
    }

    private boolean isSenderCodeTwo(String smsSender) {
        return smsSender.contains("73711201");
    }

}
