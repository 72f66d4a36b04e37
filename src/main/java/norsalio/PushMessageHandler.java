/*
 * Turns an incoming push message into a status-bar notification as soon as the handler is
 * constructed. A message is handled only if its pushId is greater than the id last stored under
 * PUSH_MESSAGE_ID, and that id is saved before dispatch, so a message that fails later is not
 * handled again. Only actionId ACTION_NOTIFICATION does any work: its JSON actionData is parsed,
 * and subAction picks openApp or openUrl, each of which builds a PendingIntent that
 * generateNotification posts.
 */
package norsalio;

import activity.App;
import activity.SplashActivity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import helper.WakeLockHandler;

import ir.obdemex.dastpokht.R;

import model.PushMessage;
import model.PushMessageNotification;

import report.AnalyticReports;

public class PushMessageHandler {

    public final static int ACTION_FORCE_UPDATE = 1;
    public final static int ACTION_NOTIFICATION = 2;

    public final static int SUB_ACTION_NOTIFICATION_OPEN_APP = 1;
    public final static int SUB_ACTION_NOTIFICATION_OPEN_URL = 2;

    private Context context;

    /**
     * All the work happens inside the constructor; the context is kept for handlePushMessage and
     * the helpers it calls.
     */
    public PushMessageHandler(Context context, PushMessage pushModel) {
        this.context = context;
        handlePushMessage(pushModel);
    }

    private void handlePushMessage(PushMessage pushModel) {
        try {
            // Ids equal to or lower than the stored one are ignored; with nothing stored the floor
            // is 0, so only positive ids pass.
            if (pushModel.pushId > (App.preferences.getInt("PUSH_MESSAGE_ID", 0))) {
                // commit() writes synchronously, so the new id is persisted before any
                // notification work starts.
                App.preferences.edit().putInt("PUSH_MESSAGE_ID", pushModel.pushId).commit();
                switch (pushModel.actionId) {
                    case ACTION_NOTIFICATION:
                        WakeLockHandler.wakeScreen(context);
                        Gson gson = new Gson();
                        PushMessageNotification model = gson.fromJson(pushModel.actionData, new TypeToken<PushMessageNotification>() {
                        }.getType());
                        // A subAction other than 1 or 2 posts nothing; each handled case logs an
                        // analytics event first.
                        switch (model.subAction) {
                            case SUB_ACTION_NOTIFICATION_OPEN_APP:
                                new AnalyticReports().pushReceiver(pushModel.pushId, "Open App");
                                openApp(context, model);
                                break;
                            case SUB_ACTION_NOTIFICATION_OPEN_URL:
                                new AnalyticReports().pushReceiver(pushModel.pushId, "Open Url");
                                openUrl(context, model);
                                break;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUrl(Context context, PushMessageNotification pushMessageModel) {
        try {
            // Targets whatever activity can view browserUrl; request code 0 and flags 0 mean an
            // existing equal PendingIntent is reused as is.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushMessageModel.browserUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
            generateNotification(context, pushMessageModel, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openApp(Context context, PushMessageNotification pushMessageModel) {
        try {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
            generateNotification(context, pushMessageModel, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void generateNotification(Context context, PushMessageNotification model, PendingIntent contentIntent) {
        try {
            // A canCancel of 1 makes the notification auto-cancel on tap; any other value makes it
            // ongoing, so it cannot be swiped away.
            boolean canCancel = model.canCancel == 1;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(model.secondTitle).setContentText(model.description)
                    .setAutoCancel(canCancel).setOngoing(!canCancel);

            mBuilder.setContentIntent(contentIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 means each new notification replaces the previous one.
            notificationManager.notify(0, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
