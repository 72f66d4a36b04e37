/*
 * Static helpers with no instances: a network check, the stored verification code, a per-request
 * salt, an MD5 hex digest and soft-keyboard show and hide. getVerificationCode reads
 * App.preferences, so it needs App.onCreate to have run.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import utility.CommonUtility;

public final class AppConfig {

    /**
     * One shared generator serves every salt.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private AppConfig() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; that case yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVerificationCode() {
        // Empty before code confirmation has stored a code, and again after logOutFromApp removes
        // it.
        return App.preferences.getString(CommonUtility.PREFS_VERIFICATION_CODE, "");
    }

    /** A fresh nonce for each request; it is sent as the Salt header and mixed into the digest. */
    public static String getSalt() {
        // 64 random bits read as a non-negative number and printed in hex without leading zeros,
        // so the length varies up to 16 characters; the value 255 would give "ff".
        return new BigInteger(64, RANDOM).toString(16);
    }

    public static String getMD5EncryptedString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 reads the digest as positive, and toString drops leading zeros; a digest
            // whose first byte is 0x0f gives 31 hex digits, and the loop prepends one "0" to reach
            // 32.
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the view must be attached to a window.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
