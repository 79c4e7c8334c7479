package com.lanvabex.wishlist.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvabex.wishlist.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LanvaBexWishListStorage {
	
	/**
	 * A missing key, the literal text "null" or unparsable JSON all yield an empty list, never
	 * null.
	 */
	public static List<String> getProductsFromWishList(Context context){
		List<String> products = new ArrayList<String>();
		
		SharedPreferences preferences = Storage.getSharedPreferencesInstance(context);
		String productList = preferences.getString(Constants.wishListStorageKey ,null);
		if(productList != null && !productList.equals("null")){
			try {
				JSONArray array = new JSONArray(productList);
				//convert the array into a list of products
				for(int i=0; i<array.length(); i++){
					products.add(array.getString(i));
				}
			}catch(Exception e){
				//we'll start from zero
				products = new ArrayList<String>();
			}
		}else{
			//we don't have anything to return
			products =  new ArrayList<String>();
		}
		return products;
	}
	
	public static boolean saveProductsToWishList(List<String> products, Context context){
		SharedPreferences preferences = Storage.getSharedPreferencesInstance(context);
		
		// Each entry stays a string, so the stored array holds JSON-encoded strings, not nested
		// objects.
		JSONArray array = new JSONArray(products); //transform to a JSON array
		String arrayAsString = array.toString();   //and then into a string
		
		// commit writes synchronously and reports whether the write succeeded.
		return preferences.edit().putString(Constants.wishListStorageKey, arrayAsString).commit();
	}
}
