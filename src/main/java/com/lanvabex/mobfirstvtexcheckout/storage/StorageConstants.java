/*
 * Names the shared preferences file and the keys under which OneClickCheckoutStorage keeps each
 * checkout value.
 */
package com.lanvabex.mobfirstvtexcheckout.storage;

public class StorageConstants {

	public static final String ONE_CLICK_CHECKOUT_FILE_NAME = "ONE_CLICK_CHECKOUT_STORAGE";

	/**
	 * Reads look values up by these exact strings, so renaming a key or the file name leaves
	 * values already saved on a device unreachable.
	 */
	public static final String POSTAL_CODE_KEY = "POSTAL_CODE";
	public static final String COUNTRY_KEY = "COUNTRY";
	public static final String SLA_ID_KEY = "SLA_ID";
	public static final String PAYMENT_SYSTEM_ID_KEY = "PAYMENT_SYSTEM";
	public static final String INSTALLMENT_COUNT_KEY = "INSTALLMENT_COUNT";
	public static final String USER_PROFILE_KEY = "USER_PROFILE";
	public static final String USER_ADDRESS_KEY = "USER_ADDRESS";
	public static final String CREDIT_CARD_KEY = "CREDIT_CARD";
	public static final String DELIVERY_WINDOW_KEY = "DELIVERY_WINDOW";

}
