/*
 * Turns an incoming intent's "message" extra into a notification that opens LauncherActivity when
 * tapped; GcmBroadcastReceiver forwards its intents here. onHandleIntent runs on the IntentService
 * worker thread and calls sendNotification only for a non-null message.
 */
package com.norrinex.vtexmobilelayout.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.norrinex.vtexmobilelayout.LauncherActivity;

public class GcmPushIntentService extends IntentService {

    /**
     * Every notification uses this same id, so each new message replaces the one still shown.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private final String MESSAGE = "message";

    public GcmPushIntentService() {
        super(GcmPushIntentService.class.toString());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an intent without the extra posts nothing.
        String msg = intent == null ? null : intent.getStringExtra(MESSAGE);
        if (msg != null) {
            sendNotification(msg);
        }
    }

    public void sendNotification(String msg) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, LauncherActivity.class), 0);

        // BigTextStyle lets a long message expand past the single content line; auto-cancel
        // removes the notification once tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(com.estimote.sdk.R.mipmap.ic_launcher)
                        .setContentTitle(getString(com.xgb.ikesaki.R.string.app_name))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), com.estimote.sdk.R.mipmap.ic_launcher))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setTicker(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
