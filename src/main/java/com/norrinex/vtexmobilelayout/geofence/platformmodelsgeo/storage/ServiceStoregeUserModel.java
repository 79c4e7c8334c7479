/*
 * Declares an abstract contract, each method taking an Activity: save a User, get the logged-in
 * user, report whether one is logged in, and delete that user. It also has a protected static
 * field that all subclasses share.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.storage;

import android.app.Activity;

import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.User;

public abstract class ServiceStoregeUserModel {

    protected static ServiceStoregeUserModel model;
    
    public abstract boolean saveUser(Activity context, User brandModel);
    public abstract User getUserLogged(Activity context);
    public abstract boolean userIsLogged(Activity context);
    public abstract boolean deleteUserLogged(Activity context);

 
}
