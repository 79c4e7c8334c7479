package com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.interfaces;

import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Store;

import org.json.JSONObject;

/**
 * Passed to the POI and store-information requests; success carries parsed JSON and a Store.
 */
public interface StoreConfigResponseListener {
    void onResponseSuccess(JSONObject responseData, Store store);
    void onResponseError(String errorMessage);
}
