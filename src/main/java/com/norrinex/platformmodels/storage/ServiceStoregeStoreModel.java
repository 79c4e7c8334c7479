/*
 * Contract for saving and loading a Store for an Activity; all subclasses share one static model
 * field.
 */
package com.norrinex.platformmodels.storage;

import android.app.Activity;

import com.norrinex.platformmodels.Store;

public abstract class ServiceStoregeStoreModel {
    static protected ServiceStoregeStoreModel model;
    abstract public boolean saveStore(Activity activity, Store store);
    abstract public Store getStore(Activity activity);
}
