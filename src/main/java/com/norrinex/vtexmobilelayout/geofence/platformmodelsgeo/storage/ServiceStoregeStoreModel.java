/*
 * Declares an abstract contract to save and load a Store through an Activity, plus a protected
 * static field that all subclasses share.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.storage;

import android.app.Activity;

import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Store;

public abstract class ServiceStoregeStoreModel {
    protected static ServiceStoregeStoreModel model;

    public abstract boolean saveStore(Activity context, Store store);
    public abstract Store getStore(Activity context);
}
