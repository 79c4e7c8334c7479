/*
 * Persists checkout choices in the preferences from Storage, each under its own fixed key: cart
 * items, e-mail, profile, address, SLA id, delivery channel and window, payment system and
 * installment count. Object values are written as JSON text via toJsonObject() and rebuilt through
 * the model's string constructor on read. Getters return null, or 0 for the installment count,
 * when a value is absent, is the text "null", or fails to parse. Save methods return the result of
 * a synchronous commit, or false when serialization throws.
 */
package com.lanvabex.vtexorderformsandroidstudio.Storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvabex.vtexorderformsandroidstudio.Models.DeliveryWindow;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Responsible for storing and retrieving data saved locally
 */

public class OrderFormCheckoutStorage {

    //keys
    private static final String ITEMS_KEY = "ITEMS_KEY";
    private static final String USER_EMAIL_KEY = "USER_EMAIL_KEY";
    private static final String USER_PROFILE_KEY = "USER_PROFILE_KEY";
    private static final String USER_ADDRESS_KEY = "USER_ADDRESS_KEY";
    private static final String SLA_ID_KEY = "SLA_ID_KEY";
    private static final String DELIVERY_CHANNEL_KEY = "DELIVERY_CHANNEL_KEY";
    private static final String DELIVERY_WINDOW_KEY = "DELIVERY_WINDOW_KEY";
    private static final String PAYMENT_SYSTEM_KEY = "PAYMENT_SYSTEM_KEY";
    /**
     * Written with putInt and read with getInt; every other key holds a string.
     */
    private static final String INSTALLMENT_COUNT_KEY = "INSTALLMENT_COUNT_KEY";

    /**
     * Rebuilds the cart by passing each array element's JSON text to the Item constructor. An
     * empty array yields an empty list, while a missing value or any element that fails to parse
     * yields null rather than a partial list.
     */
    public static List<Item> getItems(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        String stringData = sp.getString(ITEMS_KEY, null);
        // The literal text "null", in any letter case, counts as nothing stored.
        if (stringData != null && !stringData.equalsIgnoreCase("null")) {
            try {
                List<Item> items = new ArrayList<>();
                JSONArray array = new JSONArray(stringData);
                for (int i = 0; i < array.length(); i++) {
                    items.add(new Item(array.getJSONObject(i).toString()));
                }
                return items;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the raw stored string, or null when none was saved.
     */
    public static String getUserEmail(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        return sp.getString(USER_EMAIL_KEY, null);
    }

    /**
     * Returns null both when nothing is stored and when UserProfile cannot be built from the
     * stored text, so callers cannot tell the two cases apart.
     */
    public static UserProfile getUserProfileData(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        String stringData = sp.getString(USER_PROFILE_KEY, null);
        if (stringData != null && !stringData.equalsIgnoreCase("null")) {
            try {
                return new UserProfile(stringData);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same null rules as the profile: absent, "null" or unparsable text all give null.
     */
    public static UserAddress getUserAddress(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        String stringData = sp.getString(USER_ADDRESS_KEY, null);
        if (stringData != null && !stringData.equalsIgnoreCase("null")) {
            try {
                return new UserAddress(stringData);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String getSlaId(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        return sp.getString(SLA_ID_KEY, null);
    }

    public static String getDeliveryChannel(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        return sp.getString(DELIVERY_CHANNEL_KEY, null);
    }

    /**
     * A window removed by deleteDeliveryWindow reads back as null here.
     */
    public static DeliveryWindow getDeliveryWindow(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        String stringData = sp.getString(DELIVERY_WINDOW_KEY, null);
        if (stringData != null && !stringData.equalsIgnoreCase("null")) {
            try {
                return new DeliveryWindow(stringData);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String getPaymentSystem(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        return sp.getString(PAYMENT_SYSTEM_KEY, null);
    }

    /**
     * Returns 0 when no count was saved, which cannot be told apart from a stored 0.
     */
    public static int getInstallmentCount(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        return sp.getInt(INSTALLMENT_COUNT_KEY, 0);
    }

    // ============================== add functions

    public static boolean saveItems(List<Item> items, Context context) {
        // A null list, or an item whose toJsonObject throws, makes this return false and leaves
        // the previously stored items in place.
        try {
            JSONArray array = new JSONArray();
            for (Item item : items) {
                array.put(item.toJsonObject());
            }
            SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
            SharedPreferences.Editor spEdit = sp.edit();
            // The whole array replaces whatever was stored before; commit writes synchronously and
            // reports whether the write succeeded.
            return spEdit.putString(ITEMS_KEY, array.toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveUserEmail(String email, Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        SharedPreferences.Editor spEdit = sp.edit();
        // On Android, putString with a null value removes the key, so saving a null e-mail clears
        // it; the SLA id, channel and payment system savers behave the same way.
        return spEdit.putString(USER_EMAIL_KEY, email).commit();
    }

    public static boolean saveUserProfileData(UserProfile data, Context context) {
        try {
            SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
            SharedPreferences.Editor spEdit = sp.edit();
            // A null profile throws here and is reported as false instead of propagating.
            return spEdit.putString(USER_PROFILE_KEY, data.toJsonObject().toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveUserAddress(UserAddress address, Context context) {
        try {
            SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
            SharedPreferences.Editor spEdit = sp.edit();
            // A null address or a failing toJsonObject is reported as false, and the old address
            // stays stored.
            return spEdit.putString(USER_ADDRESS_KEY, address.toJsonObject().toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveSlaId(String slaId, Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        SharedPreferences.Editor spEdit = sp.edit();
        return spEdit.putString(SLA_ID_KEY, slaId).commit();
    }

    public static boolean saveDeliveryChannel(String channel, Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        SharedPreferences.Editor spEdit = sp.edit();
        return spEdit.putString(DELIVERY_CHANNEL_KEY, channel).commit();
    }

    public static boolean saveDeliveryWindow(DeliveryWindow window, Context context) {
        try {
            SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
            SharedPreferences.Editor spEdit = sp.edit();
            // Overwrites any stored window; deleteDeliveryWindow below removes it instead.
            return spEdit.putString(DELIVERY_WINDOW_KEY, window.toJsonObject().toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean savePaymentSystem(String payment, Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        SharedPreferences.Editor spEdit = sp.edit();
        return spEdit.putString(PAYMENT_SYSTEM_KEY, payment).commit();
    }

    public static boolean saveInstallmentCount(int installments, Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        SharedPreferences.Editor spEdit = sp.edit();
        // Stored as an int so getInstallmentCount can read it back with getInt.
        return spEdit.putInt(INSTALLMENT_COUNT_KEY, installments).commit();
    }

    // ==================================== delete functions

    public static boolean deleteDeliveryWindow(Context context) {
        SharedPreferences sp = Storage.getSharedPreferencesInstance(context);
        SharedPreferences.Editor spEdit = sp.edit();
        // Removes only the delivery window key; the other checkout values stay stored.
        return spEdit.remove(DELIVERY_WINDOW_KEY).commit();
    }

}
