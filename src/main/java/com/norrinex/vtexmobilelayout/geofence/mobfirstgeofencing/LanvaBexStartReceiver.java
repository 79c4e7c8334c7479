/*
 * Starts the geofence service and the POI update service, either when this receiver gets a
 * broadcast or when the app calls startServiceFromApp. The app path first saves the credentials,
 * app ID, notification title and icon resource IDs through LanvaBexGeofenceStorage and gives up if
 * that fails. This means the services are started from that path only after their parameters are
 * stored. It then checks the running services so neither is started twice, and asks an
 * already-running POI service to update instead.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.services.LanvaBexGeofenceService;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.services.LanvaBexUpdatePOIService;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage.LanvaBexGeofenceStorage;

public class LanvaBexStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentService = new Intent(context, LanvaBexGeofenceService.class);
        context.startService(intentService);

        Intent intentServiceUpdatePOIs = new Intent(context, LanvaBexUpdatePOIService.class);
        context.startService(intentServiceUpdatePOIs);
    }

    /**
     * Returns false if saving the parameters fails or if any exception occurs while checking or
     * starting the services, and true otherwise.
     */
    public static boolean startServiceFromApp(Context context, String clientID, String clientSecret,
                                              String appID, String notificationTitle,
                                              int largeIconResID, int smallIconResID){

        // Se der algum erro na gravação dos parametros, não iniciar o serviço
        if(!LanvaBexGeofenceStorage.saveStartupParameters(context, clientID, clientSecret, appID, notificationTitle,
                largeIconResID, smallIconResID)){
            return false;
        }

        try {

            // verifica se o serviço já está sendo executado
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            boolean serviceIsRunning = false;
            boolean servicePOIsIsRunning = false;

            // Integer.MAX_VALUE asks for every running service. Each entry's class name is matched
            // against the two service classes, and only matches set the flags.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LanvaBexGeofenceService.class.getName().equals(service.service.getClassName())) {
                    serviceIsRunning = true;
                } else if (LanvaBexUpdatePOIService.class.getName().equals(service.service.getClassName())) {
                    servicePOIsIsRunning = true;
                }
            }

            if(!serviceIsRunning) {

                Intent geofenceServiceIntent = new Intent(context, LanvaBexGeofenceService.class);
                context.startService(geofenceServiceIntent);

            }

            // An idle POI service is started. A running one is not restarted; instead UpdatePOIs
            // is called on it so it reacts to the newly saved parameters.
            if(!servicePOIsIsRunning) {

                Intent updatePOIsServiceIntent = new Intent(context, LanvaBexUpdatePOIService.class);
                context.startService(updatePOIsServiceIntent);

            }else{
                LanvaBexUpdatePOIService.UpdatePOIs(context);
            }

            return true;

        }catch (Exception ex){
            return false;
        }
    }

}
