package com.norrinex.eventtracker;

import android.app.Activity;
import android.os.Bundle;

import com.norrinex.eventtracker.enums.EventObjects;
import com.norrinex.eventtracker.enums.EventParameters;
import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.Product;

/**
 * Class that implements events trackers types.
 */
public abstract class EventTracker {

    /**
     * Init an events with a name (KEY) and parameters (VALUES)
     * @param activity activity that executed event
     * @param eventName a name of event
     * @param eventParams parameter of event
     */
    public abstract void trackEventWithNameAndParams (Activity activity, String eventName, Bundle eventParams);

    /**
     * Init an event called "App Activated"
     * @param activity activity that executed event
     */
    public abstract void appActivated (Activity activity);

    /**
     * Init an event called "Product Add to Cart"
     * @param activity activity that executed event
     * @param product item that was added on cart
     */
    public abstract void productAddedToCart (Activity activity, Product product);

    /**
     * Init an event called "Product View"
     * @param activity activity that executed event
     * @param product item that was view
     */
    public abstract void productView (Activity activity, Product product);

    /**
     * Init an event called "Product Search"
     * @param activity activity that executed event
     * @param term term that was searched
     */
    public abstract void productSearch (Activity activity, String term);

    /**
     * Init an event called "Category View"
     * @param activity activity that executed event
     * @param Category category that was view
     */
    public abstract void categoryView (Activity activity, Category Category);

    /**
     * Init an event called "Initiated Checkout"
     * @param activity activity that executed event
     */
    public abstract void initiatedCheckout (Activity activity);

    /**
     * Not implemented by the built-in trackers
     * @param activity Activity of opening app
     */
    public abstract void purchasedCheckout (Activity activity);

    /**
     * Not implemented by the built-in trackers
     * @param activity Activity of deactivating app
     */
    public abstract void appDeactivated (Activity activity);

    /**
     * Init an event for an app opened from a push notification
     * @param activity Activity of opening push
     * @param category Category of openeing push
     * @param params Params of opening push
     */
    public abstract void appOpenFromPush (Activity activity, String category, Bundle params);


    //Convert the Enum(eventParameter ) to String
    public String parameterName(EventParameters eventParameter) {
        // A null enum throws NullPointerException here. Any constant without a case returns null,
        // so a new EventParameters value needs a case before the bundle builders below can use it.
        switch (eventParameter) {
            case EventParameterType:
                return "Type";
            case EventParameterId:
                return "Id";
            case EventParameterName:
                return  "Name";
            case EventParameterPrice:
                return "Price";
            case EventParameterSearchTerm:
                return "Search Term";
        }
        return null;
    }

    //Convert the Enum(objectName ) to String
    public String objectName(EventObjects objectName) {

        // Follows the same rule as parameterName: a null argument throws, and a constant without a
        // case returns null.
        switch (objectName) {
            case EventObjectProduct:
                return "Product";
            case EventObjectCategory:
                return "Category";
            case EventObjectApp:
                return "App";
        }
        return null;
    }


    //Builds the product event parameters (type, id, name and price); the special price is used when set, otherwise the default price.
    public Bundle paramsProducts (Product product) {

        // The product must be non-null. The resulting keys are "Type", "Id", "Name" and "Price",
        // with Type always "Product". For example, special price "19.90" and price "25.00" give
        // Price "19.90".
        Bundle params = new Bundle();

        params.putString(parameterName(EventParameters.EventParameterType), objectName(EventObjects.EventObjectProduct));
        params.putString(parameterName(EventParameters.EventParameterId), product.getId());
        params.putString(parameterName(EventParameters.EventParameterName), product.getName());
        String price;
        // Only a null special price falls back to the default price. The price stays the string
        // the product holds and is not parsed.
        if (product.getSpecialPrice() != null) {
            price =  product.getSpecialPrice();
        } else {
            price = product.getPrice();
        }
        params.putString(parameterName(EventParameters.EventParameterPrice), price);
        return params;
    }

    //Builds the category event parameters taking the category type, id and name.
    public Bundle paramsCategory (Category category) {

        // Type is always "Category", so trackers that log products and categories under the same
        // event can tell them apart.
        Bundle params = new Bundle();

        params.putString(parameterName(EventParameters.EventParameterType), objectName(EventObjects.EventObjectCategory));
        params.putString(parameterName(EventParameters.EventParameterId), category.getId());
        params.putString(parameterName(EventParameters.EventParameterName), category.getName());

        return params;
    }

    // Config the parameters type search term for the keyword which the user has searched .
    public Bundle paramsSearch (String search) {

        // Holds only the "Search Term" entry, with no Type entry, unlike the product and category
        // bundles.
        Bundle params = new Bundle();

        params.putString(parameterName(EventParameters.EventParameterSearchTerm), search);


        return params;
    }


}
