/*
 * Decides, for a new device location, whether to show a geofence notification, and shows it.
 * checkLocationisNearFromPOI loads the stored POIs and keeps every notification that
 * isPOINotificationActivated accepts. From those it picks the nearest, reports the trigger to the
 * API, records the trigger time in the local database, and posts a system notification that opens
 * the app's launch activity. isPOINotificationActivated applies its filters in this order: active
 * flag, date window, radius, hours since the last trigger, then an optional daily time window. It
 * also stores the computed distance on each notification that passes the radius check, and the
 * nearest-pick depends on that value. The trigger time saved here is what later calls read for the
 * hours check.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.location;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.estimote.sdk.R;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.connection.LanvaBexGeofenceConnection;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOINotification;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.StartupParameters;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage.LanvaBexGeofenceStorage;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage.LanvaBexGeofenceStorageDataBase;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UtilLocation {

    public static void checkLocationisNearFromPOI(Context context, Location location){

        LanvaBexGeofenceStorageDataBase lanvaBexGeofenceStorageDataBase =
                new LanvaBexGeofenceStorageDataBase(context);

        // Loaded once before the loops; it is only read when a notification is actually shown, for
        // the title and icons.
        StartupParameters startupParameters = LanvaBexGeofenceStorage.getStartupParameters(context);

        // Canditados para exibição das notificações
        ArrayList<AppPOINotification> lstNotificationReference = new ArrayList<>();

        // POIs salvos localmente
        ArrayList<AppPOI> lstAppPOI = LanvaBexGeofenceStorage.getPois(context);

        // não há nenhum POI salvo localmente
        if(lstAppPOI == null)
            return;

        // Pega todas as notificações ativas
        for (AppPOI appPOI: lstAppPOI) {
            for (AppPOINotification appPOINotification : appPOI.getNotifications()) {
                if(isPOINotificationActivated(appPOINotification, location, lanvaBexGeofenceStorageDataBase))
                    lstNotificationReference.add(appPOINotification);
            }
        }

        // Pega a notificação mais proxima
        AppPOINotification notificationForNotify = null;
        // The strict greater-than keeps the first entry on a tie. With distances 120, 80 and 80,
        // the first 80 m notification is chosen.
        for (AppPOINotification appPOINotification: lstNotificationReference) {
            if(notificationForNotify == null || notificationForNotify.getDistance() > appPOINotification.getDistance()){
                notificationForNotify = appPOINotification;
            }
        }

        if(notificationForNotify != null) {

            // The trigger report is asynchronous and is not awaited, so the local save and the
            // system notification go ahead whatever its outcome.
            LanvaBexGeofenceConnection.setUsageNotificationTrigger(context, notificationForNotify.getId());

            // The trigger time is saved using a UTC calendar, the same way
            // isPOINotificationActivated reads the current time when it measures hours since this
            // trigger.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Date currentDate = calendar.getTime();
            lanvaBexGeofenceStorageDataBase.saveNotification(notificationForNotify, currentDate);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

            Bundle bundle = new Bundle();
            // The whole notification object is attached under the key
            // AppPOINotification.class.toString(), so the launched activity must read it back with
            // that same key.
            bundle.putSerializable(AppPOINotification.class.toString(), notificationForNotify);

            intent.putExtras(bundle);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent that
            // matches this launch intent before creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(startupParameters.notificationTitle());
            mBuilder.setAutoCancel(true);

            // A resource ID of 0 or less counts as unset and falls back to R.mipmap.ic_launcher;
            // the small icon below follows the same rule.
            if(startupParameters.largeIconId() > 0){
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), startupParameters.largeIconId());
                mBuilder.setLargeIcon(bm);
            }else{
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                mBuilder.setLargeIcon(bm);
            }

            if(startupParameters.smallIconId() > 0){
                mBuilder.setSmallIcon(startupParameters.smallIconId());
            }else{
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationForNotify.getShortMessage());

            mBuilder.setStyle(bigTextStyle);
            mBuilder.setContentText(notificationForNotify.getShortMessage());
            mBuilder.setTicker(notificationForNotify.getShortMessage());

            mBuilder.setContentIntent(pendingIntent);

            // The notification's own ID is used as the system notification ID, so a later trigger
            // of the same notification replaces the one on screen instead of adding a second.
            notificationManager.notify(notificationForNotify.getId(), mBuilder.build());
        }
    }

    // Verifica se a notificação está ativa, se estiver, retorna TRUE

    private static boolean isPOINotificationActivated(AppPOINotification poiNotification,
                                                      Location appLocation, LanvaBexGeofenceStorageDataBase lanvaBexGeofenceStorageDataBase){

        // Se não estiver ativa
        if(!poiNotification.isActive())
            return false;

        // Verifica o período de ativação
        // Verifica se há um período ativo
        Date startDate = Utils.convertStringToDate(poiNotification.getStartDate());
        // When either date is null the period check is skipped entirely. A notification with only
        // a start or only an end date therefore has no date limit.
        Date endDate = Utils.convertStringToDate(poiNotification.getEndDate());

        // verifica se a data attual está dentro do período
        if(startDate != null && endDate != null) {

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Date currentDate = calendar.getTime();

            // Both bounds are exclusive, so a current time exactly equal to the start or end date
            // counts as outside the period.
            if (!currentDate.after(startDate) || !currentDate.before(endDate)) {
                return false;
            }
        }

        // distância até o ponto
        double distanceInMeters = Utils.convertGeoLocDistanceOnMeters(appLocation.getLatitude(),
                appLocation.getLongitude(), poiNotification.getLatitude(), poiNotification.getLongitude());

        // está distante mais que o raio
        if(distanceInMeters > poiNotification.getRadius())
            return false;

        // The distance is stored on the passed object itself. The caller compares these values to
        // pick the nearest notification, so the value must be set before any true result.
        poiNotification.setDistance(distanceInMeters);

        // Looks up the stored copy by notification ID and POI ID. Its last trigger date is the one
        // written by saveNotification in checkLocationisNearFromPOI.
        AppPOINotification appPOINotification = lanvaBexGeofenceStorageDataBase
                .getNotification(poiNotification.getId(), poiNotification.getPoiId());

        Date lastNotificationTriggeredDate = null;
        if(appPOINotification != null)
            lastNotificationTriggeredDate = Utils
                .convertStringToDate(appPOINotification.getLastTriggerDate());

        // Se for nula, não há intervalo a verificar
        if(lastNotificationTriggeredDate != null) {

            // Pega intervalo de horas entre agora e a última data
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            long diff = calendar.getTime().getTime() - lastNotificationTriggeredDate.getTime();
            // Integer division rounds down to whole hours. For example, 5,399,000 ms (1 h 29 min
            // 59 s) gives 1, so a trigger interval of 2 still blocks the notification.
            int hours = (int)(diff/(1000*60*60));

            // se as horas forem menores que o intervalo de disparo
            if(hours < poiNotification.getTriggerInterval()){
                return false;
            }
        }

        // verifica se a notificação tem período de disparo
        if(poiNotification.hasTriggerPeriod() && poiNotification.getTriggerPeriodStartTime()
                != null && poiNotification.getTriggerPeriodEndtTime() != null){

            // Times are read as "HH:mm", and any part that isn't parsed stays 0. For example, "9"
            // gives 00:00 and "9:xx" gives 09:00.
            int startHour = 0;
            int startMinute = 0;
            String[] arrayStartTime = poiNotification.getTriggerPeriodStartTime().split(":");

            if(arrayStartTime.length > 1) {
                try {
                    startHour = Integer.parseInt(arrayStartTime[0]);
                    startMinute = Integer.parseInt(arrayStartTime[1]);
                }catch (Exception ox){
                    //pegou erro
                }
            }

            int endHour= 0;
            int endMinute = 0;
            String[] arrayEndTime = poiNotification.getTriggerPeriodEndtTime().split(":");

            if(arrayEndTime.length > 1) {
                try {
                    endHour = Integer.parseInt(arrayEndTime[0]);
                    endMinute = Integer.parseInt(arrayEndTime[1]);
                }catch (Exception ox){
                    //pegou erro
                }
            }

            // Start and end are set on today's date in the device's default time zone. Only the
            // hour and minute are replaced; seconds and milliseconds keep the current time's
            // values.
            Calendar calendarStart = Calendar.getInstance(TimeZone.getDefault());
            calendarStart.set(Calendar.HOUR_OF_DAY, startHour);
            calendarStart.set(Calendar.MINUTE, startMinute);

            Calendar calendarEnd = Calendar.getInstance(TimeZone.getDefault());
            calendarEnd.set(Calendar.HOUR_OF_DAY, endHour);
            calendarEnd.set(Calendar.MINUTE, endMinute);

            Calendar calendarCurrentHour = Calendar.getInstance(TimeZone.getDefault());

            // verifica se está dentro do período
            boolean sameDayPeriod = startHour * 60 + startMinute <= endHour * 60 + endMinute;
            // If the start is not later than the end, the window lies within one day and both
            // conditions must hold. Otherwise the window crosses midnight, for example
            // 22:00–06:00, and either condition is enough: 23:30 is after 22:00, and 05:00 is
            // before 06:00.
            if(sameDayPeriod
                    ? (calendarCurrentHour.after(calendarStart) && calendarCurrentHour.before(calendarEnd))
                    : (calendarCurrentHour.after(calendarStart) || calendarCurrentHour.before(calendarEnd))){
                return true;
            }else{
                return false;
            }

        }else{

            // não tem trigger period, então entra para triggar
            return true;
        }
    }
}
