package com.norrinex.vtexmobilelayout.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SingleTon that handles SharedPreferences in a uniform way.
 */
public class SharedPreferencesSingleton {
    private static SharedPreferences instance = null;


    /**
     * Returns current SharedPreferences
     * @param c context
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPrefs( Context c ){

        // The instance is built from the first caller's Context. Contexts passed on later calls
        // are ignored.
        if( instance == null ){

            instance = c.getSharedPreferences("LOCAL_ORDER_FORM_FILE_NAME", Context.MODE_PRIVATE);
        }

        return instance;
    }
}
