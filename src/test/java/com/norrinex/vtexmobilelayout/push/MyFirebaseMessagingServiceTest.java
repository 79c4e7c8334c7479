/*
 * Robolectric tests of MyFirebaseMessagingService. The first test gives the service a new token,
 * then expects two things: "Android:" plus the token added to the list kept under
 * "platform.deviceTokens" in StandIn.state(), and the token saved for Storage.getPushDeviceToken.
 * The second test first checks the manifest wiring for FCM delivery. It then hands the service a
 * notification payload and expects exactly one notification with that body that opens
 * LauncherActivity. StandIn.ensureStarted and then DeviceStart.run are called before every test.
 */
package com.norrinex.vtexmobilelayout.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.norrinex.vtexmobilelayout.storage.Storage;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStart;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewTokenIsKeptAndRegisteredWithThePlatform() throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-hg-1");

        // This fetches the list under this key, creating an empty CopyOnWriteArrayList if none is
        // stored yet. The loop can then read it without a ConcurrentModificationException while
        // entries are added.
        @SuppressWarnings("unchecked")
        List<String> registered = (List<String>) StandIn.state().computeIfAbsent("platform.deviceTokens", k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
        // Registration is polled for up to 20 seconds, stepping the main looper in 50 ms slices,
        // and the assertion then reports a timeout.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!registered.contains("Android:fcm-token-hg-1") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(registered.contains("Android:fcm-token-hg-1"));
        // The Activity is only a Context for reading the stored token back.
        assertEquals("fcm-token-hg-1", Storage.getPushDeviceToken(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void aPushReachesFirebasesReceiverAndANotificationMessageIsShownAndOpensTheLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This asks the package manager for receivers in the app's own package that handle the
        // RECEIVE action. Exactly one is expected, Firebase's FirebaseInstanceIdReceiver, guarded
        // by the SEND permission. The app must also request the RECEIVE permission.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        assertEquals("com.google.firebase.iid.FirebaseInstanceIdReceiver", receivers.get(0).activityInfo.name);
        assertEquals("com.google.android.c2dm.permission.SEND", receivers.get(0).activityInfo.permission);
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains("com.google.android.c2dm.permission.RECEIVE"));

        Bundle payload = new Bundle();
        // With "gcm.n.e" set to "1", RemoteMessage treats the bundle as a notification message,
        // and "gcm.n.body" becomes its body.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.body", "Frete grátis hoje em todo o site");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(payload));

        // The notifications are read right away with no polling, so onMessageReceived is expected
        // to post synchronously.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Frete grátis hoje em todo o site", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(LauncherActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
