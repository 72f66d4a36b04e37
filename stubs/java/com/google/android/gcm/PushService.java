// Stands in for the GCM push service on the device (Google's service, not served): each registration gets a fresh
// registration id and an unregistration its confirmation, both sent as a REGISTRATION broadcast to the app's GCM
// receiver, as the real service answers.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.math.BigInteger;
import java.security.SecureRandom;

final class PushService {

    private static final SecureRandom RANDOM = new SecureRandom();

    private PushService() {
    }

    static void register(Context context) {
        answer(context, "registration_id", new BigInteger(160, RANDOM).toString(36));
    }

    static void unregister(Context context) {
        answer(context, "unregistered", context.getPackageName());
    }

    private static void answer(Context context, String key, String value) {
        String packageName = context.getPackageName();
        context.sendBroadcast(new Intent(GCMRegistrar.ACTION_REGISTRATION)
                .addCategory(packageName).setPackage(packageName).putExtra(key, value));
    }
}
