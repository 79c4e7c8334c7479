/*
 * Lazily opens one private preferences file on first request and hands that same cached instance
 * to every later caller, ignoring their contexts.
 */
package com.lanvabex.vtexorderformsandroidstudio.Storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the shared preferences instance used for local storage
 */

public class Storage {

    private static SharedPreferences sharedPreferences;

    public static SharedPreferences getSharedPreferencesInstance(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("ONE_CLICK_CHECKOUT_FILE_NAME", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

}
