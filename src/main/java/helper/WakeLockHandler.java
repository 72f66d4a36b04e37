package helper;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHandler {

    private static final long WAKE_TIME_MILLIS = 5000;

    /**
     * Turns the screen on for a few seconds.
     */
    @SuppressWarnings("deprecation")
    public static void wakeScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "dastpokht:push");
        wakeLock.acquire(WAKE_TIME_MILLIS);
    }
}
