/*
 * Writes one persistent cookie into the WebView CookieManager shared by the app.
 */
package com.lanvabex.vtexloginsource.storage;

import android.webkit.CookieManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CookieStorage {
	public static void SaveCookie(String url, String key, String value){
		CookieManager cookieManager = CookieManager.getInstance();
		Calendar expiry = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// The expiry is one year from now, computed and formatted in GMT as an HTTP cookie date.
		expiry.add(Calendar.YEAR, 1);
		// Locale.US keeps the day and month names in English whatever the device locale.
		SimpleDateFormat expiryFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		expiryFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String cookieString = String.format("%s=%s; Expires=%s; path=/", key, value, expiryFormat.format(expiry.getTime()));
		cookieManager.setCookie(url, cookieString);
		// flush writes the cookie to persistent storage now rather than at the next automatic
		// sync.
		cookieManager.flush();
	}
}
