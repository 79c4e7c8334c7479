package com.lanvabex.wishlist.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvabex.wishlist.utils.Constants;

public class Storage {
	
	public static SharedPreferences sharedPreferences;

	//get the shared preferences object (sing)
	public static SharedPreferences getSharedPreferencesInstance(Context context){
		// Only the first caller's Context opens the file; later contexts are ignored for the life
		// of the process.
		if(sharedPreferences == null){
			//the shared file is protected from others applications
			sharedPreferences = context.getSharedPreferences(Constants.sharedPreferencesFileName,
					Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}
}
