/*
 * Saves and restores one-click checkout choices and the user's profile, address and credit card in
 * the shared preferences file that Storage provides. Plain values are read and written directly.
 * The three model objects are stored as JSON strings and rebuilt through their string constructors
 * on read. Getters return a fixed default when a key is missing, and the model getters return null
 * if rebuilding throws. Setters write synchronously through commit() and return its success flag.
 */
package com.lanvabex.mobfirstvtexcheckout.storage;

import android.content.Context;

import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;

public class OneClickCheckoutStorage {

	public static String getSimulationPostalCode(Context context) {
		return Storage.getSharedPreferencesInstance(context).getString(StorageConstants.POSTAL_CODE_KEY, null);
	}

	public static String getSimulationCountry(Context context) {
		return Storage.getSharedPreferencesInstance(context).getString(StorageConstants.COUNTRY_KEY, null);
	}

	public static String getSlaId(Context context) {
		return Storage.getSharedPreferencesInstance(context).getString(StorageConstants.SLA_ID_KEY, null);
	}

	public static String getPaymentSystemId(Context context) {
		return Storage.getSharedPreferencesInstance(context).getString(StorageConstants.PAYMENT_SYSTEM_ID_KEY, null);
	}

	/**
	 * Returns 0 when no installment count has been saved.
	 */
	public static int getInstallmentCount(Context context) {
		return Storage.getSharedPreferencesInstance(context).getInt(StorageConstants.INSTALLMENT_COUNT_KEY, 0);
	}

	public static UserProfile getUserProfile(Context context) {
		try {
			// The stored profile JSON is wrapped in square brackets, making a one-element JSON
			// array, before it reaches the UserProfile constructor. When the key is missing the
			// text becomes "[null]". Any exception while parsing yields null.
			return new UserProfile(String.format("[%s]", Storage.getSharedPreferencesInstance(context).getString(StorageConstants.USER_PROFILE_KEY, null)));
		} catch (Exception error) {
			return null;
		}
	}

	public static UserAddress getUserAddress(Context context) {
		try {
			// The raw stored string, or null if none was saved, goes straight to the constructor,
			// and any exception it throws becomes a null result.
			return new UserAddress(Storage.getSharedPreferencesInstance(context).getString(StorageConstants.USER_ADDRESS_KEY, null));
		} catch (Exception error) {
			return null;
		}
	}

	public static CreditCard getCreditCard(Context context) {
		try {
			return new CreditCard(Storage.getSharedPreferencesInstance(context).getString(StorageConstants.CREDIT_CARD_KEY, null));
		} catch (Exception error) {
			return null;
		}
	}

	/**
	 * Returns -1 when nothing was saved, which keeps that case apart from index 0.
	 */
	public static int getDeliveryWindowIndex(Context context) {
		return Storage.getSharedPreferencesInstance(context).getInt(StorageConstants.DELIVERY_WINDOW_KEY, -1);
	}

	public static boolean setSimulationPostalCode(Context context, String simulationPostalCode) {
		// commit() writes to disk before returning and returns false if the write failed; passing
		// a null value removes the key.
		return Storage.getSharedPreferencesInstance(context).edit().putString(StorageConstants.POSTAL_CODE_KEY, simulationPostalCode).commit();
	}

	public static boolean setSimulationCountry(Context context, String simulationCountry) {
		return Storage.getSharedPreferencesInstance(context).edit().putString(StorageConstants.COUNTRY_KEY, simulationCountry).commit();
	}

	public static boolean setSlaId(Context context, String slaId) {
		return Storage.getSharedPreferencesInstance(context).edit().putString(StorageConstants.SLA_ID_KEY, slaId).commit();
	}

	public static boolean setPaymentSystemId(Context context, String paymentSystemId) {
		return Storage.getSharedPreferencesInstance(context).edit().putString(StorageConstants.PAYMENT_SYSTEM_ID_KEY, paymentSystemId).commit();
	}

	public static boolean setInstallmentCount(Context context, int installmentCount) {
		return Storage.getSharedPreferencesInstance(context).edit().putInt(StorageConstants.INSTALLMENT_COUNT_KEY, installmentCount).commit();
	}

	public static boolean setUserProfile(Context context, UserProfile userProfile) {
		String userProfileString = null;
		try {
			// A null userProfile also lands in the catch, because calling toJsonObject on it
			// throws, so the key is written with null.
			userProfileString = userProfile.toJsonObject().toString();
		} catch (Exception error) {
			// Stores null when serialization fails
		}

		return Storage.getSharedPreferencesInstance(context).edit().putString(StorageConstants.USER_PROFILE_KEY, userProfileString).commit();
	}

	public static boolean setUserAddress(Context context, UserAddress userAddress) {
		String userAddressString = null;
		try {
			userAddressString = userAddress.toJsonObject().toString();
		} catch (Exception error) {
			// Stores null when serialization fails
		}

		return Storage.getSharedPreferencesInstance(context).edit().putString(StorageConstants.USER_ADDRESS_KEY, userAddressString).commit();
	}

	public static boolean setCreditCard(Context context, CreditCard creditCard) {
		String creditCardString = null;
		try {
			// CreditCard serializes through toJson rather than toJsonObject; a null card is stored
			// as null the same way.
			creditCardString = creditCard.toJson().toString();
		} catch (Exception error) {
			// Stores null when serialization fails
		}

		return Storage.getSharedPreferencesInstance(context).edit().putString(StorageConstants.CREDIT_CARD_KEY, creditCardString).commit();
	}

	public static boolean setDeliveryWindowIndex(Context context, int deliveryWindowIndex) {
		return Storage.getSharedPreferencesInstance(context).edit().putInt(StorageConstants.DELIVERY_WINDOW_KEY, deliveryWindowIndex).commit();
	}

}
