/*
 * Sends one Google Analytics event per user action through the shared App.mTracker. Every event's
 * label is the current date and time from CurrentDate, and most actions append the stored user id,
 * or "None" when PREFS_USER_ID is unset. Values are joined into a single action string, so floats
 * print in Java form, and a price of 5 appears as "5.0".
 */
package report;

import activity.App;

import com.google.android.gms.analytics.HitBuilders;

import utility.CommonUtility;
import utility.CurrentDate;

public class AnalyticReports {

    /**
     * Sends a fixed action text only; no user id is attached.
     */
    public void register() {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Register In Dastpokht")
                .setAction("Phone number accepted")
                .setLabel(currentDateTime())
                .build());
    }

    /**
     * Reports only the user id, as "User id : 17" or "User id : None".
     */
    public void setProfile() {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Set Profile")
                .setAction("User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    public void videoIconClick(String videoTitle , String channelTitle ,  float price) {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video Icon Click")
                .setAction("Video Title : " + videoTitle + " Channel Title : " + channelTitle + " Price " + price +
                        " User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    /**
     * isInFavorite is printed as a bare float after the title, so a title "Soup" with no stored
     * user id gives "VideoTitle : Soup 1.0 User id : None".
     */
    public void setFavorite(String videoTitle, float isInFavorite) {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Set Favorite")
                .setAction("VideoTitle : " + videoTitle + " " + isInFavorite +
                        " User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    /**
     * The first float follows the title unlabelled; only videoRate gets the "Rate :" label.
     */
    public void setRate(String videoTitle, float rate, float videoRate) {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Set Rate")
                .setAction("VideoTitle : " + videoTitle + " " + rate + " Rate : " + videoRate +
                        " User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    public void watchVideo(String videoTitle, float price) {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Watch Video")
                .setAction("VideoTitle : " + videoTitle + " " + price +
                        " User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    /**
     * PushMessageHandler calls this when it posts a notification; pushReceiver(42, "Open App")
     * with no user id sends "PushId : 42 PushAction : Open App User id : None".
     */
    public void pushReceiver(int pushId, String pushAction) {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Push Received")
                .setAction("PushId : " + pushId + " PushAction : " + pushAction +
                        " User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    /**
     * Shares the "Push Received" category with pushReceiver, so the two events are told apart only
     * by their action text, which here has a double space before "Last Push Id".
     */
    public void gotPush(int newPushId, int oldPushId) {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Push Received")
                .setAction("PushId : " + newPushId + "  Last Push Id : " + oldPushId +
                        " User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    public void purchased(String packageId) {
        App.mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Purchase")
                .setAction("PackageId : " + packageId +
                        " User id : " + App.preferences.getString(CommonUtility.PREFS_USER_ID, "None"))
                .setLabel(currentDateTime())
                .build());
    }

    /**
     * Creates a fresh CurrentDate for each event label.
     */
    private String currentDateTime() {
        return new CurrentDate().getDateAndTime();
    }


}
