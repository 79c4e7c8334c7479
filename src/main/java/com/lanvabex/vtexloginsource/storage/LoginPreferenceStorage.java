/*
 * Reads and writes the last login's email, password, user id, cookie and domain as plain strings
 * in the single preferences file that LoginStorage caches. Each save makes its own edit().apply(),
 * which updates memory at once and writes to disk in the background. Each getter returns null when
 * its key was never saved. GetScope derives a short site name from the saved domain.
 */
package com.lanvabex.vtexloginsource.storage;

import android.content.Context;

public class LoginPreferenceStorage {
	private static final String lastLoggedUserEmailStorageKey = "LAST_LOGGED_USER_EMAIL";
	private static final String lastLoggedUserPassworsStorageKey = "LAST_LOGGED_USER_PASSWORD";
	private static final String lastLoggedUserStorageKey = "LAST_LOGGED_USER";
	private static final String lastLoginCookieStorageKey = "LAST_LOGIN_COOKIE";
	private static final String domainStorageKey = "DOMAIN_URL";
	
	/**
	 * Email and password are committed in two separate apply calls rather than one editor.
	 */
	public static void SaveLastLoggedUserEmailAndPassword(String userEmail, String password, Context context){
		LoginStorage.getSharedPreferencesInstance(context).edit().putString(lastLoggedUserEmailStorageKey, userEmail).apply();
		LoginStorage.getSharedPreferencesInstance(context).edit().putString(lastLoggedUserPassworsStorageKey, password).apply();
	}
	
	public static void SaveLastLoggedUserId(String userId, Context context){
		LoginStorage.getSharedPreferencesInstance(context).edit().putString(lastLoggedUserStorageKey, userId).apply();
	}
	
	public static void SaveLastLoginCookie(String cookie, Context context){
		LoginStorage.getSharedPreferencesInstance(context).edit().putString(lastLoginCookieStorageKey, cookie).apply();
	}
	
	public static void SaveDomain(String domain, Context context){
		LoginStorage.getSharedPreferencesInstance(context).edit().putString(domainStorageKey, domain).apply();
	}
	
	public static String GetLastLoggedUserId(Context context){
		return LoginStorage.getSharedPreferencesInstance(context).getString(lastLoggedUserStorageKey, null);
	}
	
	public static String GetLastLoginCookie(Context context){
		return LoginStorage.getSharedPreferencesInstance(context).getString(lastLoginCookieStorageKey, null);
	}
	
	public static String GetDomain(Context context){
		return LoginStorage.getSharedPreferencesInstance(context).getString(domainStorageKey, null);
	}
	
	public static String GetScope(Context context){
		String domain = GetDomain(context);
		return domain.replace("http://www.", "")
				.replace("https://www.", "")
				.replace(".com.br", "")
				.replace("/", "");
	}
	
	public static String GetUserEmail(Context context){
		return LoginStorage.getSharedPreferencesInstance(context).getString(lastLoggedUserEmailStorageKey, null);
	}
	
	public static String GetUserPassword(Context context){
		return LoginStorage.getSharedPreferencesInstance(context).getString(lastLoggedUserPassworsStorageKey, null);
	}
}
