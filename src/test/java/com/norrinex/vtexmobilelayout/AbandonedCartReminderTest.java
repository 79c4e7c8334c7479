package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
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

    @Test
    public void anAddToCartSetsTheReminderForTheSettingsIntervalAndTheAlarmShowsTheMessage() throws Exception {
        ProductActivity page = CatalogSteps.product(home, "batom-matte-cora");
        CheckoutSteps.click(page, ((LinearLayout) page.findViewById(R.id.activity_product_layout_variations)).getChildAt(0));
        DialogSelectVariation colours = (DialogSelectVariation) page.getSupportFragmentManager().findFragmentByTag(VtexVariation.class.toString());
        GridView grid = colours.getView().findViewById(R.id.view_dialog_select_variantion_grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        CheckoutSteps.press(page, R.id.activity_product_layout_continue);

        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        long threeDays = 3L * 24 * 60 * 60 * 1000;
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - threeDays) < 5 * 60 * 1000);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        new LocalNotificationManager().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LocalNotificationService.class.getName()));
        Robolectric.buildService(LocalNotificationService.class, started).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowAlertDialog.getLatestAlertDialog() == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Você deixou produtos no carrinho.", shadowOf(reminder).getMessage().toString());
    }
}
