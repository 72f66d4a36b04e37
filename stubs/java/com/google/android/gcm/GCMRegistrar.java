// Stands in for the old GCM client library's GCMRegistrar (com.google.android.gcm, not served): it keeps the
// registration id and the "registered on the app server" flag in its own preferences, checks the manifest for the
// receiver the push service answers, and asks the push service stand-in (PushService) for a registration.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** The push service stand-in runs inside the app, so every device has it: nothing to check. */
    public static void checkDevice(Context context) {
    }

    /** Throws IllegalStateException unless the app has a receiver for the push service's REGISTRATION and RECEIVE intents. */
    public static void checkManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        for (String action : new String[]{ACTION_REGISTRATION, ACTION_RECEIVE}) {
            Intent intent = new Intent(action).addCategory(packageName).setPackage(packageName);
            if (packageManager.queryBroadcastReceivers(intent, 0).isEmpty()) {
                throw new IllegalStateException("No receiver for action " + action);
            }
        }
    }

    /** The stored registration id, "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /** The answer arrives as a REGISTRATION intent at the app's GCM receiver. */
    public static void register(Context context, String... senderIds) {
        PushService.register(context);
    }

    public static void unregister(Context context) {
        PushService.unregister(context);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    /** The stand-in holds no receiver or retry timer of its own, so there is nothing to release. */
    public static void onDestroy(Context context) {
    }

    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).apply();
    }

    /** Forgets the registration id and returns the one it held. */
    static String clearRegistrationId(Context context) {
        String registrationId = getRegistrationId(context);
        preferences(context).edit().remove(PROPERTY_REG_ID).apply();
        return registrationId;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
