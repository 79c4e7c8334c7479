/*
 * Builds the request URLs the app uses for VTEX banners, categories, product search and the
 * cart/checkout, starting from base addresses read from VtexStorage through the given Activity.
 * Banner and category URLs get a "?" plus ten random digits, so each call returns a different
 * string. Product search URLs get an "O=" sort parameter and a random "utm_source". The cart URL
 * is built from SKU/quantity maps plus a sales channel. A separate helper turns a page number and
 * page size into a "from-to" range string for pagination headers.
 */
package com.norrinex.vtex.integration.utils;

import android.app.Activity;

import com.norrinex.vtex.integration.storage.VtexStorage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ConnectionAssets {

    private static final String VTEX_COMPLEMENTION_CART = "checkout/cart/add";
    private static final String VTEX_COMPLEMENTION_CART_WITHOUT_ADD = "checkout";
    private static final int SIZE_RANDOM_COMPLEMENT_URL  = 10;

    public static String getBannersUrl(Activity context){
        // The random suffix is added after a fixed "?", so a stored base that already holds a
        // query would end up with a second "?".
        return VtexStorage.getBannersUrl(context) + "?" + getComplementRandom();
    }

    public static String getCategoriesUrl(Activity context){
        // Only this getter checks for a missing stored value and returns null. The other getters
        // concatenate whatever storage returns.
        if(VtexStorage.getCategoriesUrl(context) == null)
            return null;
        return VtexStorage.getCategoriesUrl(context) + "?" + getComplementRandom();
    }

    public static String getSecondCategoriesUrl(Activity context){
        return VtexStorage.getSecondCategory(context) + "?" + getComplementRandom();
    }

    public static String getOtherCategoriesUrl(Activity context){
        return VtexStorage.getOtherCategory(context) + "?" + getComplementRandom();
    }

    public static String getSideCategoriesUrl(Activity context){
        return VtexStorage.getSideCategory(context) + "?" + getComplementRandom();
    }

    public static String getAPIUrl(Activity context){
        return VtexStorage.getAPIUrl(context);
    }

    public static String getProductsUrlWith(Activity context, String reference){
        // The reference is appended with no separator, so it must carry its own path or query
        // text. Example: "?fq=C:/5/" gives
        // "<api>/api/catalog_system/pub/products/search?fq=C:/5/".
        String url = getAPIUrl(context) + "/" + Constants.VTEX_COMPLEMENTION_API;
        return url + reference;
    }

    public static String createUrlCartFromIdsList(Activity context, ArrayList<Map<String, String>> listIdsCart, final String queryInput){
        // Normalises the query. Null becomes "?", "a=1" becomes "?a=1", and "?a=1" is kept as is.
        final String query = queryInput == null ? "?" : !queryInput.contains("?") ? "?" + queryInput : queryInput;
        // Cuts "/checkout/orderPlaced" out of the confirmation URL to get the store base that the
        // cart paths are appended to.
        final String checkOutUrl = VtexStorage.getCheckoutConfirmUrl(context).replace("/checkout/orderPlaced", "");
        // With no items the result is the plain checkout page, with no SKUs and no sales channel.
        if(listIdsCart == null || listIdsCart.size() == 0){
            return checkOutUrl + "/" + VTEX_COMPLEMENTION_CART_WITHOUT_ADD + query;
        }
        // The "&" is always added here, even when the query is only "?", giving "?&" before the
        // first SKU.
        String url = checkOutUrl + "/" + VTEX_COMPLEMENTION_CART + query + "&";
        String salesChannel = "sc=" + VtexStorage.getVTEXSalesChannel(context);
        for (Map<String, String> item : listIdsCart) {
            Set<String> keys = item.keySet();
            // Each map entry is read as SKU id to quantity, and the seller is fixed to 1. One map
            // may hold several SKUs.
            for (String key : keys) {
                String value = item.get(key);
                url += "sku=" + key + "&qty=" + value + "&seller=1&";
            }
        }
        // Removes the trailing "&" left by the last item. The check always holds because an "&"
        // was added when the URL was started. Example: base B, query null, [{"12":"2"}], channel 1
        // gives "B/checkout/cart/add?&sku=12&qty=2&seller=1&sc=1".
        url = url.contains("&") ? url.substring(0, url.length() - 1) : url;
        return url + "&" + salesChannel;
    }

    private static String conventOrderToString(Constants.ProductsOrderRequest order){
        return order.name();
    }

    public static String getProductUrlWithIdAndOrder(Activity context, String reference, Constants.ProductsOrderRequest order){
        String productsUrl = getProductsUrlWith(context, reference);
        // Chooses "&" or "?" so the sort parameter joins any query already carried by the
        // reference.
        if(productsUrl.contains("?")){
            return productsUrl + "&O=" + conventOrderToString(order) + "&utm_source=" + getComplementRandom();
        }
        return productsUrl + "?O=" + conventOrderToString(order) + "&utm_source=" + getComplementRandom();
    }

    /**
     * Both inputs are clamped to at least 1. Example: page 3 with 20 per page gives left 40 and
     * right 59, so the result is "40-59". Page 1 with 10 per page gives "0-9".
     */
    public static String createPaginatorHeaderWithPageAndQauntity(int currentPage, int numberProducts){
        currentPage = currentPage < 1 ? 1 : currentPage;
        numberProducts = numberProducts < 1 ? 1 :numberProducts;

        int paginatorLeft = (currentPage - 1)*numberProducts;
        int paginatorRight = paginatorLeft + numberProducts - 1;

        return paginatorLeft + "-" + paginatorRight;
    }

    /**
     * nextInt(9) yields digits 0 to 8, and ten of them are concatenated. A new Random is created
     * for every digit.
     */
    private static String getComplementRandom(){
        String complement = "";
        for (int i = 0; i < SIZE_RANDOM_COMPLEMENT_URL; i++) {
            complement += new Random().nextInt(9);
        }
        return complement;
    }
}
