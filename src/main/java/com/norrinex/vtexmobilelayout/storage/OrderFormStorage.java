package com.norrinex.vtexmobilelayout.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;

public class OrderFormStorage {
    /**
     * Reads Local Order Form from Shared Preferences
     * @param c context
     * @return local orderForm from Shared Preferences
     */
    public static OrderForm getLocalOrderForm( Context c ){

        SharedPreferences sharedPreferences = SharedPreferencesSingleton.getSharedPrefs( c );

        OrderForm orderForm = null;

        // Null is returned when nothing is saved. It is also returned when the stored text fails
        // to build an OrderForm; the stack trace is only printed.
        String localOrderForm = sharedPreferences.getString( "ORDER_FORM_KEY", null );

        if( localOrderForm != null ){

            try {

                orderForm = new OrderForm( localOrderForm );

            }catch ( Exception e){

                e.printStackTrace();
            }
        }

        return orderForm;
    }


    /**
     * Saves Order Form locally
     * @param c context
     * @param orderForm new order form to be saved, if <code>null</code> return <code>false</code>
     */
    public static boolean saveLocalOrderForm( Context c, OrderForm orderForm  ){

        // A null orderForm writes nothing and returns false.
        if( orderForm != null ) {

            return SharedPreferencesSingleton.getSharedPrefs( c ).edit().putString("ORDER_FORM_KEY", orderForm.getJsonString()).commit();
        }
        else {

            return false;
        }
    }


    /**
     * Deletes the locally saved OrderForm by clearing the shared preferences
     */
    public static boolean deleteLocalOrderForm( Context c ){

        // clear() erases every key in the singleton's file, not only "ORDER_FORM_KEY".
        return SharedPreferencesSingleton.getSharedPrefs( c ).edit().clear().commit();
    }

}
