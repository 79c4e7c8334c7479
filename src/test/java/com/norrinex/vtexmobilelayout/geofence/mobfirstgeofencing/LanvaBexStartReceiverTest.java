/*
 * Runs the geofence flow end to end. The app start launches services that fetch the points of
 * interest, a GPS fix near a store shows one notification, and opening that notification reaches
 * HomeActivity with a DialogMessage shown. setUp runs the device start and grants both location
 * permissions before the launcher runs. Usage reports are read from a shared state map under
 * geofence.usages and polled with waitFor, because fetching and reporting finish asynchronously
 * while the main looper is idled.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.norrinex.vtexmobilelayout.dialogs.DialogMessage;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage.LanvaBexGeofenceStorage;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;
import standin.DeviceStart;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LanvaBexStartReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        DeviceStart.run(app);
        // Grants fine and coarse location up front, so the location updates later simulated on the
        // LocationManager can reach the app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theAppStartFetchesEveryPoiPageAndAFixInRangeNotifiesAndOpensTheFullMessage() throws Exception {
        // Saves one followed blog tag before the launcher runs, so the start finds a user
        // preference already stored.
        MFBlogStorage.saveItem(app, new MFBlogUserTagPreference("cabelos", true));
        AppRunner.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        // Robolectric only records started services, so each one is taken from the queue and then
        // built and run by hand. Services started inside this loop are handled too, because the
        // loop runs until the queue is empty.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
        }
        // The POI list stays null until the fetch completes, so waiting for a non-null value
        // separates "not fetched yet" from "fetched". All pages together give three points.
        waitFor(() -> LanvaBexGeofenceStorage.getPois(app) != null);
        assertEquals(3, LanvaBexGeofenceStorage.getPois(app).size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.5620);
        fix.setLongitude(-46.6555);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to the registered listeners. Idling the main looper
        // runs the callbacks posted for it before the notifications are read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Você está perto da loja Paulista: 10% de desconto hoje!", shadowOf(shown.get(0)).getContentText().toString());
        // The trigger usage is recorded asynchronously, so it is polled rather than asserted at
        // once.
        waitFor(() -> usages().contains("Trigger:5001"));

        // Starts the intent saved inside the notification's PendingIntent directly, which stands
        // for a user's tap.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity screen = AppRunner.follow(AppRunner.start(open));
        assertEquals(HomeActivity.class, screen.getClass());
        // The dialog is looked up by the tag DialogMessage.class.toString(), the same class-string
        // form used for keys elsewhere.
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(DialogMessage.class.toString()));
        waitFor(() -> usages().contains("Openning:5001"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> usages() {
        // Returns an empty list until the first usage is recorded, so the contains checks in
        // waitFor stay false until then.
        return (List<String>) StandIn.state().getOrDefault("geofence.usages", java.util.Collections.emptyList());
    }

    /**
     * Polls for up to 20 seconds. Each round advances the main looper by 50 ms and sleeps 10 ms of
     * real time so background threads can progress. The final assertTrue evaluates the condition
     * once more, so a timeout fails the test instead of returning silently.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
