package com.lanvabex.vtexloginsource.storage;

import android.webkit.CookieManager;

public class CookieStorage {
	public static void SaveCookie(String url, String key, String value){
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieString = String.format("%s=%s; Expires=Wed, 31 Dec 2025 23:59:59 GMT; path=/", key, value);
		cookieManager.setCookie(url, cookieString);
		cookieManager.flush();
	}
}
