/*
 * Android service that refreshes points of interest on a background thread. It runs
 * LanvaBexGeofenceConnection.getPOIs at once and then every four hours until the service is
 * destroyed.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.connection.LanvaBexGeofenceConnection;

public class LanvaBexUpdatePOIService extends Service{
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * 1000 ms × 60 × 60 × 4 = 14,400,000 ms, which is four hours and well inside int range.
     */
    private static final int UPDATE_TIME = 1000 * 60 * 60 * 4;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // The null check makes repeated start commands harmless: only the first one creates the
        // thread and schedules the self-repeating task.
        if(handlerThread == null) {
            handlerThread = new HandlerThread("LanvaBexUpdatePOIService");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update();
                    handler.postDelayed(this, UPDATE_TIME);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void update(){
        UpdatePOIs(getApplicationContext());
    }

    public static void UpdatePOIs(Context context){
        LanvaBexGeofenceConnection.getPOIs(context);
    }

    @Override
    public void onDestroy() {
        if(handlerThread != null) {
            // Pending repeats are removed before the looper quits, so no queued update survives.
            // Clearing the field lets a later start create a fresh thread.
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handlerThread = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
