/*
 * Fans each tracking call out to both back ends: every method creates a new FacebookEventTracker
 * and a new GAEventTracker and forwards the same arguments, Facebook first, then Google Analytics.
 * Neither tracker class has fields, so no state is kept between calls and this object holds none
 * either. The two calls run one after the other without a try block, so an exception from the
 * Facebook call propagates and the Google Analytics call is skipped.
 */
package com.norrinex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.Product;

/**
 * Class that aims to facilitate use the Event Tracker to register from any location throughout the project.
 */
public class GlobalEventTracker extends EventTracker {

    /**
     * Returns a new object on each call; no single instance is kept.
     */
    public static GlobalEventTracker getInstance(){
        return new GlobalEventTracker();
    }

    /*
     * Call both Event Trackers (Google Analytics and Facebook)
     */

    @Override
    public void trackEventWithNameAndParams(Activity activity, String eventName, Bundle eventParams) {

        // The same Bundle goes to both trackers: Facebook logs it as is, while Google Analytics
        // copies its entries as strings.
        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.trackEventWithNameAndParams(activity, eventName, eventParams);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.trackEventWithNameAndParams(activity, eventName, eventParams);
    }

    @Override
    public void appActivated(Activity activity) {

        // Facebook counts the activation through activateApp, while Google Analytics records it as
        // a screen view of the activity.
        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.appActivated(activity);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.appActivated(activity);
    }

    @Override
    public void appOpenFromPush(Activity activity, String category, Bundle params) {

        // Only the Google Analytics half records anything; the Facebook override is empty.
        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.appOpenFromPush(activity, category, params);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.appOpenFromPush(activity, category, params);
    }

    @Override
    public void appDeactivated(Activity activity) {

        // Both overrides are empty, so this call sends nothing.
        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.appDeactivated(activity);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.appDeactivated(activity);
    }

    @Override
    public void productAddedToCart(Activity activity, Product product) {

        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.productAddedToCart(activity, product);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.productAddedToCart(activity, product);
    }

    @Override
    public void productView(Activity activity, Product product) {

        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.productView(activity, product);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.productView(activity, product);
    }

    @Override
    public void productSearch(Activity activity, String term) {

        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.productSearch(activity, term);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.productSearch(activity, term);
    }

    @Override
    public void categoryView(Activity activity, Category category) {

        // Facebook sends a viewed-content event typed "Category", while Google Analytics sends a
        // hit whose category is the category id.
        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.categoryView(activity, category);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.categoryView(activity, category);
    }

    @Override
    public void initiatedCheckout(Activity activity) {

        // Only Facebook logs a checkout start; the Google Analytics override is empty.
        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.initiatedCheckout(activity);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.initiatedCheckout(activity);
    }

    @Override
    public void purchasedCheckout(Activity activity) {

        // Both trackers' overrides are empty, so no event is sent.
        FacebookEventTracker facebookTracker = new FacebookEventTracker();
        facebookTracker.purchasedCheckout(activity);

        GAEventTracker analyticsTracker = new GAEventTracker();
        analyticsTracker.purchasedCheckout(activity);
    }

}
