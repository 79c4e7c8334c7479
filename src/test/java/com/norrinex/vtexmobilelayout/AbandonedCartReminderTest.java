/*
 * Checks the abandoned cart reminder end to end. Adding a product variation to the cart schedules
 * an alarm about three days ahead. Delivering that alarm runs LocalNotificationService, which
 * shows the reminder as a dialog while the app is in front and as a notification when its process
 * is cached. addedToCart drives the product page and returns the alarm; ring plays the alarm into
 * LocalNotificationManager and starts the service it requested.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norrinex.abandonedcartnotification.localnotification.LocalNotificationManager;
import com.norrinex.abandonedcartnotification.localnotification.LocalNotificationService;
import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtexmobilelayout.dialogs.DialogSelectVariation;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AbandonedCartReminderTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        home = CatalogSteps.launched();
    }

    /** Adds a lipstick to the cart from its page; returns the reminder alarm that this set. */
    private ShadowAlarmManager.ScheduledAlarm addedToCart() throws Exception {
        ProductActivity page = CatalogSteps.product(home, "batom-matte-cora");
        // Clicking the first variation row opens DialogSelectVariation, which is then found by the
        // tag made from the VtexVariation class name.
        CheckoutSteps.click(page, ((LinearLayout) page.findViewById(R.id.activity_product_layout_variations)).getChildAt(0));
        DialogSelectVariation colours = (DialogSelectVariation) page.getSupportFragmentManager().findFragmentByTag(VtexVariation.class.toString());
        GridView grid = colours.getView().findViewById(R.id.view_dialog_select_variantion_grid_view);
        // Picking the first cell in the grid selects the variation that the continue button then
        // adds to the cart.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        CheckoutSteps.press(page, R.id.activity_product_layout_continue);
        // Returns null when adding set no alarm, which the first test checks.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /** Has the alarm go off and runs the reminder service that it starts. */
    private static void ring(ShadowAlarmManager.ScheduledAlarm alarm) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent saved in the alarm's PendingIntent is handed straight to the receiver, as the
        // system would deliver it when the alarm fires.
        new LocalNotificationManager().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent started;
        do {
            // Other services started along the way are skipped until the LocalNotificationService
            // intent turns up. If it never does, started becomes null and the loop throws.
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LocalNotificationService.class.getName()));
        // The service is built with that intent and given a single start command with flags 0 and
        // start id 1.
        Robolectric.buildService(LocalNotificationService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void anAddToCartSetsTheReminderForTheSettingsIntervalAndTheAlarmShowsTheMessage() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = addedToCart();
        assertNotNull(alarm);
        long threeDays = 3L * 24 * 60 * 60 * 1000;
        // Three days are 259,200,000 ms. The trigger time may differ from now plus three days by
        // up to five minutes (300,000 ms).
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - threeDays) < 5 * 60 * 1000);

        // The latest dialog before ringing is kept so the wait below can tell when a new one
        // appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ring(alarm);
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits up to ten seconds, idling the main looper in 50 ms steps, until a different dialog
        // is the latest.
        while (ShadowAlertDialog.getLatestAlertDialog() == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Você deixou produtos no carrinho.", shadowOf(reminder).getMessage().toString());
    }

    @Test
    public void theReminderOfAnAppInTheBackgroundIsANotification() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = addedToCart();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] {app.getPackageName()});
        // The process list shows the app's own process with IMPORTANCE_CACHED, so the app reads as
        // being in the background rather than in front.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));

        ring(alarm);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to ten seconds, without idling the looper, until a notification is posted.
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(notifications).size() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(10);

        assertEquals("Você deixou produtos no carrinho.", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
    }
}
