/*
 * Receives incoming SMS broadcasts and rebuilds the messages from the "pdus" extra, joining
 * multipart bodies. When the sender address contains "308888", it forwards the text as
 * REGISTRATION_CODE in a broadcast limited to this app's package.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    public transient Context myContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because handleSmsPdus sends its broadcast through it.
        this.myContext = context;
        Bundle extras = intent.getExtras();
        final Object messages[] = (Object[]) extras.get("pdus");
        handleSmsPdus(messages);
    }

    private String handleSmsPdus(final Object messages[]) {

        SmsMessage[] smsMessages = new SmsMessage[messages.length];

        for (int n = 0; n < messages.length; n++) {
            smsMessages[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
        }

        final SmsMessage sms = smsMessages[0];
        String key = null;
        try {
            // A single part, or a replace message, uses the first part's display body; otherwise
            // the parts are concatenated in PDU order. If this throws, key stays null and is still
            // sent.
            if (smsMessages.length == 1 || sms.isReplace()) {
                key = sms.getDisplayMessageBody();
            } else {
                StringBuilder bodyText = new StringBuilder();
                for (int i = 0; i < smsMessages.length; i++) {
                    bodyText.append(smsMessages[i].getMessageBody());
                }
                key = bodyText.toString();
            }
        } catch (Exception e) {
        }
        if (smsMessages[0].getOriginatingAddress().contains("308888")) {
            Intent intent = new Intent("custom.action.SMSRECEVEDINFO");
            // Restricts delivery to receivers in this app's own package.
            intent.setPackage(myContext.getPackageName());

            intent.putExtra("REGISTRATION_CODE", key);
            myContext.sendBroadcast(intent);
        }
        return key;
    }

}
