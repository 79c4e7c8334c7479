/*
 * Hands out one SharedPreferences instance, created on first use and cached in a static field.
 */
package com.lanvabex.mobfirstvtexcheckout.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage {

	private static SharedPreferences sharedPreferences = null;

	public static SharedPreferences getSharedPreferencesInstance(Context context) {
		if (sharedPreferences == null) {
			// Mode 0 opens the file private to the app; once cached, the Context passed by later
			// callers is ignored.
			sharedPreferences = context.getSharedPreferences(StorageConstants.ONE_CLICK_CHECKOUT_FILE_NAME, 0);
		}

		return sharedPreferences;
	}

}
