/*
 * Checks the rules UtilLocation.checkLocationisNearFromPOI applies before it shows a notification.
 * The fix must be within the point's radius, and the notification must be inside its date range.
 * It must not repeat within its trigger interval, and when an hour window is set, the current hour
 * must fall inside it, including windows that cross midnight. setUp saves the startup parameters
 * and cuts the first point read from the data file down to a single notification. Each test edits
 * that JSON, and notificationsAfterFix saves it as the API response, sends one fix and counts the
 * notifications shown.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.mapper.MapperPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOINotification;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage.LanvaBexGeofenceStorage;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage.LanvaBexGeofenceStorageDataBase;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilLocationTest {

    private Application app;
    private JSONObject poi;
    private JSONObject notification;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LanvaBexGeofenceStorage.saveStartupParameters(app, null, null, null, "Ikesaki", 0, 0);
        // Takes the point array stored under its key in the data file; only the first point is
        // used.
        JSONArray pois = new JSONObject(standin.StandIn.readData("geofence/pois.json")).getJSONArray("14561");
        poi = pois.getJSONObject(0);
        notification = poi.getJSONArray("Notifications").getJSONObject(0);
        // Replacing the Notifications array with just the first notification keeps every expected
        // count at zero or one.
        poi.put("Notifications", new JSONArray().put(notification));
    }

    @Test
    public void aFixOutsideTheRadiusNotifiesNothing() throws Exception {
        // 0.0027 degrees of latitude is about 300 m north of the point (0.0027 × roughly 111 km
        // per degree), which this test expects to be outside the radius.
        assertEquals(0, notificationsAfterFix(-23.5614 + 0.0027, -46.6559));
    }

    @Test
    public void aNotificationOutsideItsDateWindowIsNotShown() throws Exception {
        // An end date in the past puts the notification outside its date range, whatever today's
        // date is.
        notification.put("EndDate", "2020-01-31T23:59:59");
        assertEquals(0, notificationsAfterFix(-23.5614, -46.6559));
    }

    @Test
    public void aNotificationIsNotRepeatedWithinItsTriggerInterval() throws Exception {
        assertEquals(1, notificationsAfterFix(-23.5614, -46.6559));
        // Clearing the shown notifications makes the second count reflect only the second fix. The
        // delivery saved by the first fix is what should block it.
        nm().cancelAll();
        assertEquals(0, notificationsAfterFix(-23.5614, -46.6559));
    }

    @Test
    public void aRepeatOutsideTheHourWindowIsNotShown() throws Exception {
        Calendar now = Calendar.getInstance();
        notification.put("HasTriggerPeriod", true);
        // A window from the next hour to the hour after never contains the current hour. For
        // example, at 23h it becomes 0:00 to 1:00 through the modulo.
        notification.put("TriggerPeriodStartTime", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24 + ":00");
        notification.put("TriggerPeriodEndtTime", (now.get(Calendar.HOUR_OF_DAY) + 2) % 24 + ":00");
        AppPOINotification earlier = MapperPOI.getNotificationFromObject(notification.toString());
        earlier.setPoiId(poi.getInt("Id"));
        // Records an earlier delivery 25 hours back, so this fix is a repeat, and the hour window
        // is what is expected to block it.
        new LanvaBexGeofenceStorageDataBase(app).saveNotification(earlier, new Date(System.currentTimeMillis() - 25L * 3600 * 1000));
        assertEquals(0, notificationsAfterFix(-23.5614, -46.6559));
    }

    @Test
    public void aFirstFixOutsideTheHourWindowIsNotShownAndAWindowMaySpanMidnight() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        notification.put("HasTriggerPeriod", true);
        notification.put("TriggerPeriodStartTime", (hour + 1) % 24 + ":00");
        notification.put("TriggerPeriodEndtTime", (hour + 2) % 24 + ":00");
        assertEquals(0, notificationsAfterFix(-23.5614, -46.6559));

        // From two hours ahead round to an hour ahead: every hour but the next one
        notification.put("TriggerPeriodStartTime", (hour + 2) % 24 + ":00");
        // With the start after the end, the window wraps past midnight. For example, at 10h it
        // runs from 12:00 round to 11:00 and includes 10h, so one notification shows.
        notification.put("TriggerPeriodEndtTime", (hour + 1) % 24 + ":00");
        assertEquals(1, notificationsAfterFix(-23.5614, -46.6559));
    }

    private int notificationsAfterFix(double latitude, double longitude) throws Exception {
        // The point is saved again on every call, so edits made to the JSON after setUp apply to
        // that fix.
        LanvaBexGeofenceStorage.savePoiFromAPI(app, new JSONArray().put(poi).toString());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The check is called directly, and the count is read right after it with no looper
        // idling.
        UtilLocation.checkLocationisNearFromPOI(app, fix);
        return shadowOf(nm()).getAllNotifications().size();
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
