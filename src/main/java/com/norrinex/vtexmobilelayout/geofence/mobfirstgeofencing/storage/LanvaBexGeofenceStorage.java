/*
 * Keeps the geofence data in the private "LanvaBexGeofence" shared preferences file. The POI list
 * is stored as the raw JSON array string and parsed into AppPOI objects through MapperPOI only
 * when read; the startup parameters are stored as separate keys. Each save uses commit, which
 * writes synchronously and reports success, and every method turns an exception into false or
 * null.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.mapper.MapperPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.StartupParameters;

import java.util.ArrayList;

public class LanvaBexGeofenceStorage {

    public static final String LanvaBexGeofenceDataBaseName = "LanvaBexGeofence";

    /**
     * Replaces any previously stored array. The string must be a JSON array for getPois to read it
     * back.
     */
    public static boolean savePoiFromAPI(Context context, String serializedArray)
    {
        try{
            SharedPreferences sp = context.getSharedPreferences(LanvaBexGeofenceDataBaseName, Context.MODE_PRIVATE);
            SharedPreferences.Editor spe =  sp.edit();
            spe.putString("ArrayListSerialized", serializedArray);
            return spe.commit();
        }catch(Exception e){
            return false;
        }
    }


    public static ArrayList<AppPOI> getPois(Context context){
         try {
             SharedPreferences sp = context.getSharedPreferences(LanvaBexGeofenceDataBaseName, Context.MODE_PRIVATE);
             // When nothing has been saved, the default null is handed to the mapper. Any
             // exception from reading or parsing makes the method return null instead of an empty
             // list.
             return MapperPOI.getPOIs(sp.getString("ArrayListSerialized", null));
         }catch (Exception e){
             return null;
         }
    }


    public static boolean saveStartupParameters(Context context, String clientId, String clientSecret, String appId, String notificationTitle, int largeIconId, int smallIconId)
    {
        try{
            SharedPreferences sp = context.getSharedPreferences(LanvaBexGeofenceDataBaseName, Context.MODE_PRIVATE);
            SharedPreferences.Editor spe =  sp.edit();
            spe.putString("clientId", clientId);
            spe.putString("clientSecret", clientSecret);
            spe.putString("appId", appId);
            spe.putString("notificationTitle", notificationTitle);
            spe.putInt("largeIconId",largeIconId);
            spe.putInt("smallIconId",smallIconId);
            return spe.commit();
        }catch(Exception e){
            return false;
        }
    }


    public static StartupParameters getStartupParameters(Context context){
        try {
            SharedPreferences sp = context.getSharedPreferences(LanvaBexGeofenceDataBaseName, Context.MODE_PRIVATE);
            // Missing keys fall back to null or 0. Before any save this still returns an object,
            // whose clientId() is null and whose largeIconId() is 0.
            return new StartupParameters(sp.getString("clientId", null),sp.getString("clientSecret", null),
                    sp.getString("appId", null),sp.getString("notificationTitle", null), sp.getInt("largeIconId", 0), sp.getInt("smallIconId", 0));
        }catch (Exception e){
            return null;
        }
    }
}
