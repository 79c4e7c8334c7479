/*
 * Keeps a list of product IDs that have a coupon in a private SharedPreferences file, stored as
 * one JSON array string under a single key. Every public method reloads the whole list through
 * getSavedItems and works on it in memory, and the methods that change it write the full list back
 * through saveItems.
 */
package com.norrinex.vtexmobilelayout.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;

public class CouponStorage {
    private final static String dataBaseName = "CouponDataBase";

    private final static String dataBaseNameTag = "CouponDataBaseTag";


    /**
     * There is no duplicate check, so adding the same ID twice stores it twice. Any exception from
     * saveItems is swallowed, so callers get no sign that the write failed.
     */
    public static void addCoupon(Activity act, String productID){

        ArrayList<String> currentItems = getSavedItems(act);

        currentItems.add(productID);

        try{

            saveItems(act, currentItems);
        }
        catch (Exception e){

        }
    }


    public static void removeCoupon(Activity act, String productID){

        ArrayList<String> currentItems = getSavedItems(act);

        String couponIn = null;

        // Only the first match is taken, so if an ID was stored twice, one copy stays and
        // hasCoupon still returns true for it.
        for(String s : currentItems){

            if(s.equals(productID)){
                couponIn = s;
                break;
            }
        }

        if(couponIn != null){

            currentItems.remove(couponIn);
        }

        try{

            saveItems(act, currentItems);
        }
        catch (Exception e){

        }
    }


    public static boolean hasCoupon(Activity act, String productID){

        ArrayList<String> currentItems = getSavedItems(act);

        for(String s : currentItems){

            if(s.equals(productID)){
                return true;
            }
        }
        return false;
    }


    private static void saveItems(Context c, ArrayList<String> items) throws Exception{

        JSONArray array = new JSONArray();

        for(String s : items){

            array.put(s);
        }

        SharedPreferences dataBase = c.getSharedPreferences(dataBaseName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = dataBase.edit();

        editor.putString(dataBaseNameTag, array.toString());

        editor.commit();
    }

    private static ArrayList<String> getSavedItems(Context c){

        SharedPreferences dataBase = c.getSharedPreferences(dataBaseName, Context.MODE_PRIVATE);

        try {

            // A missing key falls back to an empty JSON array, so a first run gives an empty list;
            // stored text that cannot be parsed also ends in an empty list through the catch.
            JSONArray coupons =  new JSONArray( dataBase.getString(dataBaseNameTag,  new JSONArray().toString()));

            ArrayList<String> arrayCoupons = new ArrayList<>();

            for(int i = 0; i < coupons.length(); i++){

                arrayCoupons.add( coupons.getString(i) );
            }
            return arrayCoupons;
        }
        catch (Exception e){}

        return new ArrayList<>();
    }

}
