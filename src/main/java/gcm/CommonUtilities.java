package gcm;

import android.util.Log;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

    /**
     * Sender ID used to register with GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Application id.
     */
    public static final String APP_ID = "dastpokht";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Preference key for the stored GCM registration id, written in onRegistered.
     */
    public static final String REG_ID_KEY = "GCM_KEY";
    /**
     * Preference flag set to true once onRegistered has run.
     */
    public static final String REGISTRATION_KEY = "REGISTERED";


    /**
     * Logs the given message.
     *
     * @param message message to be logged.
     */
    public static void displayMessage(String message) {
        // All messages are logged under the tag "LOG".
        Log.i("LOG", message);
    }
}
