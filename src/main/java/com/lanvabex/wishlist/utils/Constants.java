/*
 * Holds the fixed strings the wish list code shares: product JSON field names, the preferences key
 * and the file name.
 */
package com.lanvabex.wishlist.utils;

public class Constants {

	
	/*=======================
	 * Constants
	 *=======================*/
	public static final String wishListProductKey   = "WISH_LIST_PRODUCT_KEY";
	public static final String wishListProductValue = "WISH_LIST_PRODUCT_VALUE";
	/**
	 * Changing this or the file name leaves wish lists saved under the old names unread.
	 */
	public static final String wishListStorageKey   = "WISH_LIST_STORAGE_KEY";
	public static final String sharedPreferencesFileName = "WISH_LIST_FILE_NAME";

}
