/*
 * Wrappers that read and write string and long values in one private SharedPreferences file
 * reached through the application object, so every key is shared by all callers.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.melsafen.jhub.CharkhoneSdkApp;

public class UserPrefs {

    public static final String PREFS_AUTH_TOKEN = "PREFS_AUTH_TOKEN";
    public static final String PREFS_LATEST_USERNAME = "PREFS_LATEST_USERNAME";
    public static final String PREFS_WAITING_FOR_SMS_TIMESTAMP = "PREFS_WAITING_FOR_SMS_TIMESTAMP";
    public static long WAIT_FOR_SMS_TIMEOUT = 1000 * 60 * 60; // 1 hour

    /**
     * Returns null when the key is absent.
     */
    public static String get(final Context context, final String key) {
        SharedPreferences prefs = open();
        return prefs.getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        SharedPreferences prefs = open();
        // commit() writes synchronously, so the value is stored before this returns.
        prefs.edit().putString(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = open();
        prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = open();
        return prefs.getLong(key, defaultValue);
    }

    public static void remove(String key) {
        SharedPreferences prefs = open();
        prefs.edit().remove(key).commit();
    }

    /**
     * Every accessor reopens the same named file; the platform caches it per name, so repeated
     * calls are cheap.
     */
    protected static SharedPreferences open() {
        return CharkhoneSdkApp.getMe().getSharedPreferences("charkhone_inapp_sdk", Context.MODE_PRIVATE);
    }
}
