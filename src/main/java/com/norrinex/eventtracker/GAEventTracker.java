/*
 * Reports the app's analytics events to Google Analytics. Every call gets a Tracker through
 * EventTrackerApplication, fills a HitBuilders event or screen-view builder, and sends it. Product
 * events also attach an ecommerce Product built from the platform model, using its special price
 * when one is set. Event category, action and label are filled from ids, names and the
 * enum-to-text helpers of EventTracker.
 */
package com.norrinex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.norrinex.eventtracker.enums.EventObjects;
import com.norrinex.eventtracker.enums.EventParameters;
import com.norrinex.eventtracker.util.TextFormat;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Category;

import java.util.HashMap;
import java.util.Map;

/**
 * This class create the events received to add the format accepted by the Google Analytics application
 */
public class GAEventTracker extends EventTracker {

    /**
     * Create and configure for use on tracking Google Analytics
     * @param activity can be activity that executed events
     * @return object Tracker
     */
    private Tracker getTracker(Activity activity) {
        // The app's Application class must be EventTrackerApplication, or this cast throws
        // ClassCastException; the property id comes from the ga_property_id string resource.
        EventTrackerApplication application = (EventTrackerApplication) activity.getApplication();
        return application.getTracker(activity.getString(R.string.ga_property_id));
    }

    /**
     * Convert a Bundle to Map<String, String>
     * @param params parameter of an event
     * @return A Map<String, String> value of params
     */
    private Map<String, String> convertGenericBundleOnHashMap(Bundle params) {

        Map<String, String> map = new HashMap<>();

        for(String key: params.keySet()) {

            // Each value is turned into text with String.valueOf, so a null value becomes "null"
            // and an int 5 becomes "5"; params must not be null or keySet throws.
            map.put(key, String.valueOf(params.get(key)));
        }
        return map;
    }

    /**
     * Convert Product to Product objects GA
     * @param product product to be converted
     * @return A Product converted
     */
    private Product convertProductModelToGAProduct (com.norrinex.platformmodels.Product product) {

        Product gaProduct = new Product();
        gaProduct.setId(product.getId());
        gaProduct.setName(product.getName());

        // The special price wins when it is non-null: special "9.90" with price "12.00" sends
        // "9.90". The chosen string is then passed to TextFormat to become a value.
        String price = null;
        if (product.getSpecialPrice() != null) {
            price =  product.getSpecialPrice();
        } else {
            price = product.getPrice();
        }
        gaProduct.setPrice(TextFormat.convertTextPriceOnValue(price));
        return gaProduct;
    }

    @Override
    public void trackEventWithNameAndParams(Activity activity, String eventName, Bundle params) {

        Tracker tracker =  getTracker(activity);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        // The event name serves as both category and action; the Bundle entries are added to the
        // same hit through setAll.
        eventBuilder.setCategory(eventName);
        eventBuilder.setAction(eventName);
        eventBuilder.setAll(convertGenericBundleOnHashMap(params));

        tracker.send(eventBuilder.build());
    }


    @Override
    public void appActivated(Activity activity) {

        Tracker tracker =  getTracker(activity);
        // Class.toString puts "class " before the fully qualified name, so the screen name reads
        // as "class " followed by the activity's full class name.
        tracker.setScreenName(activity.getClass().toString());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
    @Override
    public void appDeactivated(Activity activity) {
        //Does not exist on implementation GA
    }

    @Override
    public void appOpenFromPush(Activity activity, String eventName, Bundle params) {
        // Push opens are recorded as a generic named event carrying the push parameters.
        trackEventWithNameAndParams(activity, eventName, params);
    }

    @Override
    public void productAddedToCart(Activity activity, com.norrinex.platformmodels.Product product) {

        // Adding to cart is reported as an "add" product action.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_ADD);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.addProduct(convertProductModelToGAProduct(product));

        builder.setProductAction(productAction);
        // Category holds the product id, action the text "Product" and label the product name, so
        // adding id "42" named "Mug" gives 42 / Product / Mug.
        builder.setCategory(product.getId());
        builder.setAction(objectName(EventObjects.EventObjectProduct));
        builder.setLabel(product.getName());

        Tracker tracker =  getTracker(activity);
        tracker.setScreenName(objectName(EventObjects.EventObjectProduct));
        tracker.send(builder.build());
    }

    @Override
    public void productView(Activity activity, com.norrinex.platformmodels.Product product) {

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Fills the same fields as a cart add but sets no ProductAction, so the hit carries the
        // product with no ecommerce action.
        builder.addProduct(convertProductModelToGAProduct(product));

        builder.setCategory(product.getId());
        builder.setAction(objectName(EventObjects.EventObjectProduct));
        builder.setLabel(product.getName());

        Tracker tracker =  getTracker(activity);
        tracker.setScreenName(objectName(EventObjects.EventObjectProduct));
        tracker.send(builder.build());
    }

    @Override
    public void productSearch(Activity activity, String term) {

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Searches use category "Product", action "Search Term" and the term as label; no screen
        // name is set.
        builder.setCategory(objectName(EventObjects.EventObjectProduct));
        builder.setAction(parameterName(EventParameters.EventParameterSearchTerm));
        builder.setLabel(term);

        Tracker tracker =  getTracker(activity);
        tracker.send(builder.build());
    }

    @Override
    public void categoryView(Activity activity, Category category) {

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Category hits mirror product views: the category id as category, action "Category" and
        // the category name as label.
        builder.setCategory(category.getId());
        builder.setAction(objectName(EventObjects.EventObjectCategory));
        builder.setLabel(category.getName());

        Tracker tracker =  getTracker(activity);
        tracker.send(builder.build());
    }

    @Override
    public void initiatedCheckout(Activity activity) {

        //to be implemented
    }

    @Override
    public void purchasedCheckout(Activity activity) {

        //to be implemented
    }



}
