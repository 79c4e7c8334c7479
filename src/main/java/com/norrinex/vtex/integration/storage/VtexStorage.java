/*
 * Persists VTEX integration state in one private SharedPreferences file: configuration URLs, a
 * JSON custom-settings blob, cached category and banner JSON, a checkout URL, the store URL and
 * sales channel, a list of default HTTP headers, and a simple cart of variation ids with
 * quantities. Every method is static and reopens the file from the given Activity, so no state is
 * held in memory between calls. Writes go through commit(), which blocks until the data is stored,
 * and its success flag is passed back to the caller. Category and banner getters turn stored JSON
 * into VtexCategory lists through VtexMapper, while the custom-settings readers parse the blob
 * again on each call.
 */
package com.norrinex.vtex.integration.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.norrinex.platformcommunication.models.ConnectionHeader;
import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.platformmodels.Store;
import com.norrinex.platformmodels.storage.ServiceStorageStore;
import com.norrinex.vtex.integration.mapper.VtexMapper;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexVariation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VtexStorage {

    /**
     * Name of the preferences file used by every method here; the cart kept by VtexStorageCart
     * lives in a different file.
     */
    private static final String DATA_BASE_NAME = "DATA_BASE_NAME_VTEX";

    private static final String STORAGE_API = "STORAGE_API";
    private static final String STORAGE_API_CATEGORIES = "STORAGE_API_CATEGORIES";
    private static final String STORAGE_API_SECOND_CATEGORIES = "STORAGE_API_SECOND_CATEGORIES";
    private static final String STORAGE_API_BANNERS = "STORAGE_API_BANNERS";
    private static final String STORAGE_CUSTOM_SETTINGS = "STORAGE_CUSTOM_SETTINGS";
    private static final String STORAGE_VTEX_CATEGORIES = "STORAGE_VTEX_CATEGORIES";
    private static final String STORAGE_VTEX_BANNERS = "STORAGE_VTEX_BANNERS";
    private static final String STORAGE_VTEX_OTHERS_CATEGORIES = "STORAGE_VTEX_OTHERS_CATEGORIES";
    private static final String STORAGE_VTEX_SECOND_CATEGORIES = "STORAGE_VTEX_SECOND_CATEGORIES";
    private static final String STORAGE_VTEX_SIDE_CATEGORIES = "STORAGE_VTEX_SIDE_CATEGORIES";
    private static final String STORAGE_API_OTHERS_CATEGORIES = " STORAGE_API_OTHERS_CATEGORIES";
    private static final String STORAGE_API_SIDE_CATEGORIES = "STORAGE_API_SIDE_CATEGORIES";

    /**
     * Prefixes joined with a slot index, e.g. STORAGE_PRODUCTS_CART_ID_0 and
     * STORAGE_PRODUCTS_CART_QUANTITY_0 for the first cart entry, while the SIZE key holds how many
     * slots are in use.
     */
    private static final String STORAGE_PRODUCTS_CART_ID = "STORAGE_PRODUCTS_CART_ID_";
    private static final String STORAGE_PRODUCTS_CART_QUANTITY = "STORAGE_PRODUCTS_CART_QUANTITY_";
    private static final String STORAGE_PRODUCTS_CART_SIZE = "STORAGE_PRODUCTS_CART_SIZE";


    private static final String STORAGE_CHECKOUT_CONFIRM = "STORAGE_CHECKOUT_CONFIRM";
    private static final String STORAGE_STORE_URL = "STORAGE_STORE_URL";
    private static final String STORAGE_STORE_SALES_CHANNEL = "STORAGE_STORE_SALES_CHANNEL";
    private static final String STORAGE_STORE_DEFAULT_HEADER = "STORAGE_STORE_DEFAULT_HEADER";

    /**
     * Writes only the non-null arguments, all in one commit, so passing null for a URL keeps
     * whatever was stored for it before rather than clearing it.
     */
    public static boolean saveCustomSettingsInformation(Activity activity, String APIUrl, String categoriesUrl, String secondCategoriesUrl, String bannersUrl) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (APIUrl != null) editor.putString(STORAGE_API, APIUrl);
        if (categoriesUrl != null) editor.putString(STORAGE_API_CATEGORIES, categoriesUrl);
        if (secondCategoriesUrl != null)
            editor.putString(STORAGE_API_SECOND_CATEGORIES, secondCategoriesUrl);
        if (bannersUrl != null) editor.putString(STORAGE_API_BANNERS, bannersUrl);

        return editor.commit();
    }

    /**
     * Unlike saveCustomSettingsInformation, a null value here is still handed to putString, which
     * SharedPreferences treats as removing the key; the side-categories setter below does the
     * same.
     */
    public static boolean saveVtexOtherCategories(Activity activity, String otherCategoriesUrl) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(STORAGE_API_OTHERS_CATEGORIES, otherCategoriesUrl);

        return editor.commit();
    }

    public static boolean saveVtexSideCategories(Activity activity, String sideCategoriesUrl) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(STORAGE_API_SIDE_CATEGORIES, sideCategoriesUrl);

        return editor.commit();
    }

    /**
     * Returns null when the URL was never saved; the other URL getters below follow the same rule.
     */
    public static String getAPIUrl(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_API, null);
    }

    public static String getBannersUrl(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_API_BANNERS, null);
    }

    public static String getCategoriesUrl(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_API_CATEGORIES, null);
    }

    public static String getSecondCategory(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_API_SECOND_CATEGORIES, null);
    }

    public static String getOtherCategory(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_API_OTHERS_CATEGORIES, null);
    }

    public static String getSideCategory(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_API_SIDE_CATEGORIES, null);
    }

    /**
     * Stores the string as given; the readers below expect a JSON object and parse it again on
     * every call.
     */
    public static boolean saveCustomSettings(Activity activity, String customSettings) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(STORAGE_CUSTOM_SETTINGS, customSettings);

        return editor.commit();
    }

    /**
     * Any failure ends in the catch and yields null: nothing stored, text that is not a JSON
     * object, or an absent key. A found value is converted with toString, so a stored true comes
     * back as "true" and a stored 5 as "5".
     */
    public static String getCustomSettingsInformation(Activity activity, String information) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        String customSettings = sharedPreferences.getString(STORAGE_CUSTOM_SETTINGS, null);

        try {
            JSONObject jsonObject = new JSONObject(customSettings);

            return jsonObject.get(information).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike getCustomSettingsInformation, this reader and the two typed readers below let parse
     * and lookup errors propagate. Callers must handle a missing blob, a missing key, or a value
     * that cannot be coerced to the requested type.
     */
    public static boolean getCustomSettingsBoolean(Activity activity, String information) throws Exception {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final String customSettings = sharedPreferences.getString(STORAGE_CUSTOM_SETTINGS, null);

        final JSONObject jsonObject = new JSONObject(customSettings);

        return jsonObject.getBoolean(information);
    }

    public static int getCustomSettingsInt(Activity activity, String information) throws Exception {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final String customSettings = sharedPreferences.getString(STORAGE_CUSTOM_SETTINGS, null);

        final JSONObject jsonObject = new JSONObject(customSettings);

        return jsonObject.getInt(information);
    }

    public static String getCustomSettingsString(Activity activity, String information) throws Exception {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final String customSettings = sharedPreferences.getString(STORAGE_CUSTOM_SETTINGS, null);

        final JSONObject jsonObject = new JSONObject(customSettings);

        return jsonObject.getString(information);
    }

    /**
     * Reads from ServiceStorageStore under its own database name, not from this class's file.
     * Returns null when there is no default store or the store has no API object. If that object
     * lacks Application or its Settings child, getJSONObject throws to the caller.
     */
    public static JSONObject getVTEXApplicationInformation(Activity activity) throws Exception {
        final ServiceStorageStore serviceStorageStore = ServiceStorageStore.getInstance(activity, "DATABASE_NAME_STORAGE");

        final Store store = serviceStorageStore.getDefaultStore();

        if (store != null && store.getApiObject() != null) {
            return new JSONObject(store.getApiObject()).getJSONObject("Application").getJSONObject("Settings");
        }

        return null;
    }

    /**
     * Stores banner JSON under its own key, which getVtexBanners reads back.
     */
    public static boolean saveVtexBanners(Activity activity, String vtexCategories) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(STORAGE_VTEX_BANNERS, vtexCategories);

            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes the stored string, which is null if it was never saved, straight to VtexMapper, and
     * turns any exception from the mapping into a null result.
     */
    public static ArrayList<VtexCategory> getVtexBanners(Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

            String json = sharedPreferences.getString(STORAGE_VTEX_BANNERS, null);

            return VtexMapper.convertCustomCategory(new ConnectionReturns(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the string under a key chosen by the caller in this same file, so storageName must
     * not match one of the fixed keys above or it will overwrite that value.
     */
    public static boolean saveCustomCatories(Activity activity, String Categories, String storageName) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(storageName, Categories);

            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This save method and the three below differ only in their key; each returns the commit
     * result, or false if anything throws.
     */
    public static boolean saveVtexSecondCategories(String secondCategories, Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(STORAGE_VTEX_SECOND_CATEGORIES, secondCategories);

            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This overload takes the JSON first and the Activity second, and writes to
     * STORAGE_VTEX_SIDE_CATEGORIES. The overload taking the Activity first writes a URL to
     * STORAGE_API_SIDE_CATEGORIES instead.
     */
    public static boolean saveVtexSideCategories(String sideCategories, Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(STORAGE_VTEX_SIDE_CATEGORIES, sideCategories);

            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveVtexCategories(String vtexCategories, Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(STORAGE_VTEX_CATEGORIES, vtexCategories);

            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveVtexOthersCategories(String vtexCategories, Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(STORAGE_VTEX_OTHERS_CATEGORIES, vtexCategories);

            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null both when nothing was saved and when mapping fails, so callers cannot tell the
     * two apart. The second and other category getters below behave the same way.
     */
    public static ArrayList<VtexCategory> getVtexCategries(Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

            String json = sharedPreferences.getString(STORAGE_VTEX_CATEGORIES, null);

            if (json != null) {
                return VtexMapper.convertCustomCategory(new ConnectionReturns(json));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    public static ArrayList<VtexCategory> getVtexSecondCategries(Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

            String json = sharedPreferences.getString(STORAGE_VTEX_SECOND_CATEGORIES, null);

            if (json != null) {
                return VtexMapper.convertCustomCategory(new ConnectionReturns(json));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    public static ArrayList<VtexCategory> getVtexOtherCategries(Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

            String json = sharedPreferences.getString(STORAGE_VTEX_OTHERS_CATEGORIES, null);

            if (json != null) {
                return VtexMapper.convertCustomCategory(new ConnectionReturns(json));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Appends each product in list order and stops at the first one that cannot be saved. Products
     * written before that one stay in the cart, and the false result does not say how many were
     * stored.
     */
    public static boolean saveProductsOnCart(Activity activity, ArrayList<ProductCart> products) {
        for (ProductCart productCart: products) {
            if (!saveProductOnCart(activity, productCart)) return false;
        }

        return true;
    }

    /**
     * Only the first variation's id identifies the item. The current size N is read, the id and
     * quantity go to slot N, and the size becomes N+1 in the same commit; e.g. with size 2 the
     * item lands in slot 2 and the size becomes 3. Adding the same variation twice fills two slots
     * rather than merging quantities.
     */
    private static boolean saveProductOnCart(Activity activity, ProductCart product){
        if (product.getOption() != null && product.getOption().getVariations() != null && product.getOption().getVariations().size() != 0) {

            VtexVariation variation = (VtexVariation) product.getOption().getVariations().get(0);

            final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();

            int cartPosition = sharedPreferences.getInt(STORAGE_PRODUCTS_CART_SIZE, 0);

            editor.putString(STORAGE_PRODUCTS_CART_ID + cartPosition, variation.getId());
            editor.putString(STORAGE_PRODUCTS_CART_QUANTITY + cartPosition, String.valueOf(product.getQuantity()));

            cartPosition++;

            editor.putInt(STORAGE_PRODUCTS_CART_SIZE, cartPosition);

            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * Walks slots 0 to size-1 and builds one single-entry map per slot, mapping id to quantity
     * string. Slots without an id are skipped, and a missing quantity defaults to "1".
     */
    public static ArrayList<Map<String, String>> getProductsIdFromCart(Activity activity) {
        ArrayList<Map<String, String>> cart = new ArrayList<>();

        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        for (int i = 0, cartSize = sharedPreferences.getInt(STORAGE_PRODUCTS_CART_SIZE, 0); i < cartSize; i++) {
            String id = sharedPreferences.getString(STORAGE_PRODUCTS_CART_ID + i, null);
            String quantity = sharedPreferences.getString(STORAGE_PRODUCTS_CART_QUANTITY + i, "1");

            if (id != null) {
                Map<String, String> item = new HashMap<>();
                item.put(id, quantity);

                cart.add(item);
            }
        }

        return cart;
    }

    /**
     * Only resets the size to 0. The old slot keys remain but are no longer read, because readers
     * stop at the size and the next save writes again from slot 0.
     */
    public static boolean deleteProductsFromCart(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(STORAGE_PRODUCTS_CART_SIZE, 0);

        return editor.commit();
    }

    /**
     * Counts slots, not units: two entries with quantity 3 each give 2.
     */
    public static int getCartQuantity(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(STORAGE_PRODUCTS_CART_SIZE, 0);
    }

    public static boolean saveCheckoutConfirmUrl(String checkoutConfirm, Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(STORAGE_CHECKOUT_CONFIRM, checkoutConfirm);

        return editor.commit();
    }

    public static String getCheckoutConfirmUrl(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_CHECKOUT_CONFIRM, null);
    }

    public static boolean saveVTEXStoreUrl(String storeUrl, Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(STORAGE_STORE_URL, storeUrl);

        return editor.commit();
    }

    public static String getVTEXStoreUrl(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(STORAGE_STORE_URL, null);
    }

    public static boolean saveVTEXSalesChannel(Activity activity, String salesChannel) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(STORAGE_STORE_SALES_CHANNEL, salesChannel);

        return editor.commit();
    }

    public static String getVTEXSalesChannel(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        // Falls back to "1" when no sales channel was saved.
        return sharedPreferences.getString(STORAGE_STORE_SALES_CHANNEL, "1");
    }

    /**
     * Reads the stored headers, replaces the value of the first header whose name matches exactly
     * (case-sensitive) or appends the new one, then rewrites the whole list. getVTEXDefaultHeaders
     * returns an empty list for unparseable data, so such data is replaced by a list holding only
     * this header.
     */
    public static boolean addVTEXHeader(Activity activity, ConnectionHeader header) {
        final ArrayList<ConnectionHeader> headers = getVTEXDefaultHeaders(activity);

        boolean exists = false;

        for (ConnectionHeader tempHeader : headers) {
            if (tempHeader.getName().equals(header.getName())) {
                tempHeader.setValue(header.getValue());
                exists = true;
                break;
            }
        }

        if (!exists) headers.add(header);

        try {
            JSONArray jsonArray = new JSONArray();

            // Each header becomes a one-key object, e.g.
            // [{"Accept":"application/json"},{"X-Id":"7"}], which is the shape
            // getVTEXDefaultHeaders parses.
            for (ConnectionHeader tempHeader : headers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(tempHeader.getName(), tempHeader.getValue());
                jsonArray.put(jsonObject);
            }

            final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(STORAGE_STORE_DEFAULT_HEADER, jsonArray.toString());

            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an empty list, never null, when nothing is stored or parsing fails. Every key of
     * every object becomes a header, so an object holding two keys yields two headers, in the
     * order JSONObject iterates its keys.
     */
    public static ArrayList<ConnectionHeader> getVTEXDefaultHeaders(Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(DATA_BASE_NAME, Context.MODE_PRIVATE);

        final String headersString = sharedPreferences.getString(STORAGE_STORE_DEFAULT_HEADER, null);

        if (headersString == null) {
            return new ArrayList<>();
        } else {
            try {
                final ArrayList<ConnectionHeader> connectionHeaders = new ArrayList<>();
                final JSONArray jsonArray = new JSONArray(headersString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        connectionHeaders.add(new ConnectionHeader(key, jsonObject.get(key).toString()));
                    }
                }

                return connectionHeaders;
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
    }
}
