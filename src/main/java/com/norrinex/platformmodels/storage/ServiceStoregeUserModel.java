/*
 * Contract for keeping the logged-in User for an Activity: save it, read it back, check for it and
 * delete it. All subclasses share one static model field.
 */
package com.norrinex.platformmodels.storage;

import android.app.Activity;

import com.norrinex.platformmodels.User;

public abstract class ServiceStoregeUserModel {
    static protected ServiceStoregeUserModel model;
    abstract public boolean saveUser(Activity activity, User user);
    abstract public User getUserLogged(Activity activity);
    abstract public boolean userIsLogged(Activity activity);
    abstract public boolean deleteUserLogged(Activity activity);
}
