/*
 * Robolectric test of the GCM path from broadcast to notification. The receiver is given a RECEIVE
 * intent carrying a "message" extra and is expected to start GcmPushIntentService. The test then
 * runs that service itself and polls the notification manager for up to ten seconds. Finally it
 * checks the notification's text and that tapping it opens LauncherActivity.
 */
package com.norrinex.vtexmobilelayout.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norrinex.vtexmobilelayout.LauncherActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Test
    public void aGcmMessageIsHandedToTheServiceAndShownOpeningTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Seu pedido saiu para entrega"));

        // This returns the Intent the receiver passed to startService. If none was started,
        // buildService below fails.
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records started services but does not run them, so the test creates the
        // service and delivers startCommand with flags 0 and startId 1.
        Robolectric.buildService(GcmPushIntentService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after work the service hands to the main looper or
        // another thread. Idling the looper in 50 ms steps runs the posted tasks, and the sleep
        // lets other threads proceed. The deadline turns a missing notification into an assertion
        // failure instead of a hang.
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Seu pedido saiu para entrega", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(LauncherActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
