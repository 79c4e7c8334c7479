/*
 * Callback pair for a store configuration request: parsed JSON plus a Store on success, or an
 * error message.
 */
package com.norrinex.apicommunication.interfaces;

import com.norrinex.platformmodels.Store;

import org.json.JSONObject;

public interface StoreConfigResponseListener {
    void onResponseSuccess(JSONObject responseData, Store store);
    void onResponseError(String errorMessage);
}
