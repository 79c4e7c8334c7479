/*
 * Lazily opens one private SharedPreferences file and keeps it in a static field for reuse by
 * every storage helper in the process.
 */
package com.lanvabex.vtexloginsource.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginStorage {
	public static final String sharedPreferencesFileName = "LOGIN_PREFERENCES_FILE";
	/**
	 * Null until the first call; after that the cached instance is returned and the context
	 * argument is ignored.
	 */
	public static SharedPreferences sharedPreferences;
	
	public static SharedPreferences getSharedPreferencesInstance (Context context){
		if (sharedPreferences == null){
			sharedPreferences = context.getSharedPreferences(sharedPreferencesFileName, Context.MODE_PRIVATE);
			return sharedPreferences;
		}
		
		return sharedPreferences;
	}
}
