package com.norrinex.vtexmobilelayout.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrinex.apicommunication.interfaces.AuthenticationResponseListener;
import com.norrinex.apicommunication.interfaces.SuccesListener;
import com.norrinex.apicommunication.network.APIConnection;
import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.norrinex.vtexmobilelayout.storage.Storage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only notification payloads are shown; data-only messages are ignored. FCM calls this
            // for notification payloads only while the app is in the foreground.
            String messageBody = remoteMessage.getNotification().getBody();
            sendNotification(messageBody);
        }
    }

    /**
     * Stores the new token and registers it with the push server.
     */
    @Override
    public void onNewToken(String token) {

        // The token is stored before registration, so it persists even when authentication or
        // registration fails. An authentication failure is only logged and a registration
        // failure is ignored, so nothing retries.
        Storage.savePushDeviceToken(getApplicationContext(), token);
        sendRegistrationToServer(token);
    }


    /**
     * Authenticates and registers the token with the push server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {

        APIConnection apiConnection = APIConnection.getInstance(getApplicationContext());
        apiConnection.getConnectionAuthentication("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", new AuthenticationResponseListener() {
            @Override
            public void onAuthenticationSuccess(String s) {
                // The string returned by authentication is passed as the access token for
                // registration.
                registerDeviceToken (s, token);
            }

            @Override
            public void onAuthenticationError(String s) {
                Log.e(TAG, "Authentication for push token registration failed: " + s);
            }
        });
    }

    private void registerDeviceToken (final String accessToken, String deviceToken) {
        APIConnection apiConnection = APIConnection.getInstance(getApplicationContext());

        apiConnection.registerDeviceToPush( accessToken, Constants.LANVABEX_APP_ID, deviceToken, new SuccesListener() {
            @Override
            public void onRegistrationSuccess () {

            }

            @Override
            public void onRegistrationError(String s) {

            }
        });
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, LauncherActivity.class);
        // CLEAR_TOP brings an existing LauncherActivity to the front instead of stacking a new
        // one. With request code 0 and FLAG_ONE_SHOT, the PendingIntent can be sent only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(com.estimote.sdk.R.mipmap.ic_launcher)
                        .setContentTitle(getString(com.xgb.ikesaki.R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 means a new message replaces the previous notification.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
