package activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    public static SharedPreferences preferences;
    public static Handler HANDLER;
    public static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        HANDLER = new Handler(Looper.getMainLooper());
        mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
    }
}
