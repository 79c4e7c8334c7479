/*
 * Sends the app's analytics events to the Facebook SDK: each event builds a fresh AppEventsLogger
 * for the activity and logs a standard Facebook event name, with a Bundle built by the
 * EventTracker helpers.
 */
package com.norrinex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.Product;

/**
 * Class implementation class EventTracker to treat events of Facebook
 */
public class FacebookEventTracker extends EventTracker {

    @Override
    public void trackEventWithNameAndParams(Activity activity, String eventName, Bundle params) {
        AppEventsLogger.newLogger(activity).logEvent(eventName, params);
    }

    @Override
    public void appActivated(Activity activity) {
        // Activation goes through the Application rather than the activity, because
        // AppEventsLogger.activateApp is called with it.
        AppEventsLogger.activateApp(activity.getApplication());
    }

    @Override
    public void appDeactivated(Activity activity) {
        //does not exist on Facebook
    }

    /**
     * Does nothing here; GAEventTracker is the one that records push opens.
     */
    @Override
    public void appOpenFromPush(Activity activity, String eventName, Bundle params) {
        //Implemented only to GA
    }

    @Override
    public void productAddedToCart(Activity activity, Product product) {
        AppEventsLogger.newLogger(activity).logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, paramsProducts(product));
    }

    @Override
    public void productView(Activity activity, Product product) {
        // Product and category views share the viewed-content event name; they differ only in the
        // Type parameter, "Product" or "Category".
        AppEventsLogger.newLogger(activity).logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, paramsProducts(product));
    }

    @Override
    public void productSearch(Activity activity, String term) {
        // The bundle holds a single "Search Term" entry with the raw term.
        AppEventsLogger.newLogger(activity).logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, paramsSearch(term));
    }

    @Override
    public void categoryView(Activity activity, Category Category) {
        AppEventsLogger.newLogger(activity).logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, paramsCategory(Category));
    }

    @Override
    public void initiatedCheckout(Activity activity) {
        // Logged without parameters, since no cart data is passed in.
        AppEventsLogger.newLogger(activity).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
    }

    @Override
    public void purchasedCheckout(Activity activity) {

        //to be implemented
    }

}
