package com.lanvabex.wishlist;

import android.content.Context;

import com.lanvabex.wishlist.storage.LanvaBexWishListStorage;
import com.lanvabex.wishlist.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Wish list entries are JSON object strings holding a product key and value, cached statically and
 * saved on every change.
 */
public class LanvaBexWishList {


	/*====================================
	 * Local variables
	 *====================================*/
	//our storage is a list of products
	private static List<String> _productIds;

	/**
	 * Entries that fail to parse or lack the key field are skipped, so they never match.
	 */
	public static boolean isProductOnWishList(String key, Context context){
		List<String> productIds = LanvaBexWishList.getAllProductsFromWishList(context);
		//fist try to find the product
		boolean find = false;
		for(int i=0; i<productIds.size(); i++){
			try {
				JSONObject json = new JSONObject(productIds.get(i));
				if(key.equals(json.get(Constants.wishListProductKey).toString()))
				{
					find = true;
					break;
				}
			} catch (Exception e) {
				//silently fail
			}
		}
		return find;
	}
	
	public static boolean insertProductOnWishList(String key, String value, Context context){
		List<String> productIds = LanvaBexWishList.getAllProductsFromWishList(context);
		
		// An existing key is not added twice, yet the unchanged list is still saved.
		if(!LanvaBexWishList.isProductOnWishList(key, context)){
			try {
				JSONObject product = new JSONObject();
				product.put(Constants.wishListProductKey, key);
				product.put(Constants.wishListProductValue, value);
				
				// Mutates the cached list directly, since getAllProductsFromWishList returns it
				// uncopied.
				productIds.add(product.toString());
			} catch (Exception e) {
				return false;
			}
		}
		//otherwise, it's already on wish list
		//save the product
		return LanvaBexWishList.saveAllProducts(productIds, context);
	}
	
	public static boolean deleteProductFromWishList(String key, Context context){
		List<String> productIds = LanvaBexWishList.getAllProductsFromWishList(context);
		//fist try to find the product
		for(int i=0; i< productIds.size(); i++){
			try {
				JSONObject json = new JSONObject(productIds.get(i));
				if(key.equals(json.get(Constants.wishListProductKey).toString())){
					//remove
					productIds.remove(i);
					break;
				}
			} catch (Exception e) {
				//silently fail
			}
		}
		return LanvaBexWishList.saveAllProducts(productIds, context);
	}
	
	
	public static boolean deleteAllProductsFromWishList(Context context){
		//just create a new list
		List<String> newList = new ArrayList<String>();
		return LanvaBexWishList.saveAllProducts(newList, context);
	}

	public static int getProductCount(Context context){
		return LanvaBexWishList.getAllProductsFromWishList(context).size();
	}

	public static List<String> getAllProductsFromWishList(Context context) {
		//load from local storage only when nothing is cached yet
		if(_productIds == null){
			_productIds = LanvaBexWishListStorage.getProductsFromWishList(context);
		}
		return _productIds;
	}
	
	public static boolean saveAllProducts(List<String> productList, Context context) {
		
		// The cache takes the new list before the write and keeps it even if commit returns false.
		_productIds = productList;
		//we are also provide persistence here
		return LanvaBexWishListStorage.saveProductsToWishList(productList, context);
	}
}
