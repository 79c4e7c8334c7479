package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.location.UtilLocation;

/**
 * Watches the device location (GPS and network providers) and checks every fix against the stored
 * POIs, which posts the notification of the nearest one in range.
 */
public class LanvaBexGeofenceService extends Service implements LocationListener {
    /**
     * One minute and 50 metres between fixes.
     */
    private static final long MIN_TIME = 1000 * 60;
    private static final float MIN_DISTANCE = 50;

    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        if(locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                } catch (SecurityException | IllegalArgumentException e) {
                    // Without the permission or the provider there is nothing to watch.
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        UtilLocation.checkLocationisNearFromPOI(getApplicationContext(), location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if(locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
