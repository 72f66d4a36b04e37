/*
 * Tests GCM registration and push handling. Broadcasts are delivered by idling the main looper,
 * and the intent service they start is run by hand in runStartedService. Effects are checked in
 * the backend user, GCMRegistrar state, preferences, tracker hits and the notification manager.
 * The registration test makes three MainActivity starts in a row, and each outcome depends on the
 * state the previous one left. receive returns the last notification shown, so a push that is not
 * shown again returns the earlier one.
 */
package gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import activity.App;
import activity.MainActivity;
import activity.SplashActivity;
import backend.Backend;
import backend.State;
import support.Idle;
import support.SeedUserMain;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private Application app;

    @Before
    public void signIn() {
        Backend.startOnce();
        // The application context is kept for broadcasts, started-service lookups and GCMRegistrar
        // calls.
        app = RuntimeEnvironment.getApplication();
        SeedUserMain.signIn("4821");
    }

    /** Delivers pending broadcasts and runs the intent service the GCM receiver started; false when none was. */
    private boolean runStartedService() {
        // Idling the main looper first delivers queued broadcasts, whose receiver is what starts
        // the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            return false;
        }
        assertEquals("gcm.GCMIntentService", started.getComponent().getClassName());
        // The service is built from the started intent, and its handler runs right here on the
        // test thread.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        return true;
    }

    @Test
    public void mainActivityRegistersOnceAndResendsOnlyAnIdTheServerNeverGot() {
        State.User user = Backend.state().user("1001");
        // Cleared so the later check proves the id reached the backend during this start.
        user.gcmRegistrationId = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(runStartedService());
        Idle.until(() -> GCMRegistrar.isRegisteredOnServer(app));
        // The id saved under REG_ID_KEY must be non-empty and equal to both the registrar's id and
        // the backend's copy.
        String registrationId = App.preferences.getString(CommonUtilities.REG_ID_KEY, "");
        assertNotEquals("", registrationId);
        assertEquals(registrationId, GCMRegistrar.getRegistrationId(app));
        assertEquals(registrationId, user.gcmRegistrationId);

        // Registered here and on the server: a second start sends nothing.
        Object task = GcmConfiguration.mRegisterTask;
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(runStartedService());
        // The same task object shows the second start created no new register task.
        assertSame(task, GcmConfiguration.mRegisterTask);

        // Registered here only: the start sends the same id again, without a new registration.
        GCMRegistrar.setRegisteredOnServer(app, false);
        // Together with the registrar flag above, this leaves the id known on the device but not
        // on the server, which makes the next start resend it.
        user.gcmRegistrationId = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        Idle.until(() -> registrationId.equals(user.gcmRegistrationId) && GCMRegistrar.isRegisteredOnServer(app));
        // No service was started, so the resend reused the existing id instead of registering
        // again.
        assertFalse(runStartedService());
    }

    private Notification receive(int pushId, String actionData) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "{\"pushMessage\":{\"pushId\":" + pushId + ",\"actionId\":2,\"actionData\":" + actionData + "}}"));
        assertTrue(runStartedService());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The newest notification, or null when none has been shown.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void notificationOpensTheAppAndARepeatedPushIdIsNotShownAgain() {
        Notification notification = receive(7, "{\"subAction\":1,\"canCancel\":1,\"secondTitle\":\"Saffron rice\",\"description\":\"New video\"}");
        assertEquals("Saffron rice", shadowOf(notification).getContentTitle());
        assertEquals(0x7f02004d, notification.icon);
        // canCancel 1 yields a notification that cancels on tap and is not ongoing.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        // The handled push id is saved as PUSH_MESSAGE_ID.
        assertEquals(7, App.preferences.getInt("PUSH_MESSAGE_ID", 0));
        // The second-last tracker hit logs the new push id and the previous one, which is 0
        // because none was stored before.
        assertTrue(App.mTracker.hits.get(App.mTracker.hits.size() - 2).get("&ea").startsWith("PushId : 7  Last Push Id : 0"));

        // The same push id 7 comes again, so no new notification appears and the newest one keeps
        // the first title.
        notification = receive(7, "{\"subAction\":1,\"canCancel\":1,\"secondTitle\":\"Again\",\"description\":\"\"}");
        assertEquals("Saffron rice", shadowOf(notification).getContentTitle());
    }

    @Test
    public void urlSubActionOpensTheBrowser() {
        // subAction 2 with canCancel 0: the content intent views browserUrl, and the notification
        // is ongoing rather than auto-cancelling.
        Notification notification = receive(3, "{\"subAction\":2,\"canCancel\":0,\"secondTitle\":\"Recipe\","
                + "\"description\":\"Read more\",\"browserUrl\":\"http://media.example/recipes/12\"}");
        assertNotNull(notification);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("http://media.example/recipes/12", opens.getDataString());
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
    }
}
