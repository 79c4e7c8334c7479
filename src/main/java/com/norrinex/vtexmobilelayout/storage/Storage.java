/*
 * Stores app-wide flags and small values in one private SharedPreferences file, and each getter
 * supplies a default that defines the state before its setter has run. The first-time and
 * first-login checks read true until their setters store false; opt-in and AR default to false,
 * the delivery index to -1 and the push token to null. Every setter except setUsedAR commits
 * synchronously and returns whether the write succeeded.
 */
package com.norrinex.vtexmobilelayout.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Storage {

    private static final String DATA_BASE_NAME = "DATA_BASE_NAME_MOBILE_COMMERCE";

    private static final String FIRST_TIME_TAG = "FIRST_TIME_TAG";

    private static final String OPT_IN_TAG = "OPT_IN_TAG";

    private static final String FIRST_LOGIN_TAG = "FIRST_LOGIN_TAG";

    public static boolean saveDeliveryWindowsIndex(Activity act, int index){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = data.edit();

        ed.putInt("DELIVERY_WINDOWS_INDEX", index);

        return ed.commit();
    }


    public static int getDeliveryWindowsIndex(Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

       // -1 means no index was saved, so check for it before indexing with the value.
       return data.getInt("DELIVERY_WINDOWS_INDEX", -1);
    }


    /**
     * Stores false, so once this is called, isFirstTime returns false.
     */
    public static boolean setFirstTime(Activity act){


        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = data.edit();

        ed.putBoolean(FIRST_TIME_TAG, false);

        return ed.commit();

    }

    public static boolean isFirstTime(Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return data.getBoolean(FIRST_TIME_TAG, true);
    }



    /**
     * Parameter order differs from the other setters: the value comes before the Activity.
     */
    public static boolean saveOptIn(boolean selected,  Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = data.edit();

        ed.putBoolean(OPT_IN_TAG, selected);

        return ed.commit();
    }


    public static boolean getOptIn( Activity act ){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return data.getBoolean(OPT_IN_TAG, false);
    }

    public static boolean isFirstLogin(Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return data.getBoolean(FIRST_LOGIN_TAG, true);
    }

    /**
     * Like setFirstTime, this marks the state as done by storing false, after which isFirstLogin
     * returns false.
     */
    public static boolean setFirstLoginDone(Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor ds = data.edit();

        ds.putBoolean(FIRST_LOGIN_TAG, false);

        return ds.commit();
    }

    /**
     * Accepts any Context rather than only an Activity, so it can be called where no Activity
     * exists; the matching getter still needs an Activity.
     */
    public static boolean savePushDeviceToken(Context act, String deviceToken){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor ds = data.edit();

        ds.putString("PushDeviceToken", deviceToken);

        return ds.commit();
    }

    public static String getPushDeviceToken(Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        // Returns null until a token has been saved.
        return data.getString("PushDeviceToken", null);
    }

    public static boolean isUsedAR(Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return data.getBoolean("isUsedAR", false);
    }

    public static void setUsedAR(Activity act){

        SharedPreferences data = act.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = data.edit();

        edit.putBoolean("isUsedAR", true);

        // apply writes to disk in the background and reports nothing, unlike the commit calls
        // above. The in-memory value changes at once, so isUsedAR sees true right after this call.
        edit.apply();

    }

}
