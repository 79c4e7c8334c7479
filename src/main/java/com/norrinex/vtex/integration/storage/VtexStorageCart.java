/*
 * Keeps the VTEX shopping cart as a single JSON array string in its own SharedPreferences file.
 * Each public change loads the whole list through getVtexCart, edits it in memory and writes the
 * whole list back through saveProductStorage. Entries are matched by the id of their first
 * variation, compared case-insensitively. Only the fields written by convertObjectListToString
 * survive a save and reload.
 */
package com.norrinex.vtex.integration.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrinex.platformmodels.Option;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtex.integration.models.VtexVariation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VtexStorageCart {

    private static final String VtexStorageCartDataBase = "VtexStorageCartDataBase";
    private static final String VtexStorageCartKey = "VtexStorageCartKey";

    /**
     * Example: a stored quantity of 2 plus an incoming 3 is saved as 5. Products that
     * containsProduct cannot match, including ones whose variation cannot be read, are appended as
     * new entries.
     */
    public static boolean addProductOnCart(Context mContext, ProductCart productCart) {
        ArrayList<ProductCart> mVtexProductCart = getVtexCart(mContext);

        //Procura pelo produto dentro do carrinho.
        ProductCart product = containsProduct(mVtexProductCart, productCart);

        //Se este produto já estiver no carrinho, ele adiciona as quantidades deste ao anterior.
        //Se não, ele adiciona o novo produto na lista.
        if (product != null) {
            product.setQuantity(productCart.getQuantity()+product.getQuantity());
        } else {
            mVtexProductCart.add(productCart);
        }

        return saveProductStorage(mVtexProductCart, mContext);
    }

    public static boolean updateProductOnCart(Context mContext, ProductCart productCart) {
        ArrayList<ProductCart> mVtexProductCart = getVtexCart(mContext);

        //Procura pelo produto dentro do carrinho.
        ProductCart product = containsProduct(mVtexProductCart, productCart);

        //Se este produto já estiver no carrinho, ele substitui a quantidade pela nova.
        //Se não, ele adiciona o novo produto na lista.
        if (product != null) {
            product.setQuantity(productCart.getQuantity());
        } else {
            mVtexProductCart.add(productCart);
        }

        return saveProductStorage(mVtexProductCart, mContext);
    }

    /**
     * Removing an item that is not in the cart still rewrites the unchanged list.
     */
    public static boolean deleteProductFromCart(Context mContext, ProductCart productCart) {
        ArrayList<ProductCart> mVtexProductCart = getVtexCart(mContext);

        //Procura pelo produto dentro do carrinho.
        ProductCart product = containsProduct(mVtexProductCart, productCart);

        if (product != null) mVtexProductCart.remove(product);

        return saveProductStorage(mVtexProductCart, mContext);
    }

    /**
     * Writes an empty JSON array rather than removing the key; a read gives an empty list either
     * way.
     */
    public static boolean deleteAllProductsFromCart(Context mContext) {
        return saveProductStorage(new ArrayList<ProductCart>(), mContext);
    }

    /**
     * Never returns null: a missing key or unreadable JSON gives an empty list.
     */
    public static ArrayList<ProductCart> getVtexCart(Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(VtexStorageCartDataBase, Context.MODE_PRIVATE);

        return convertStringToObjectList(sharedPreferences.getString(VtexStorageCartKey, null));
    }

    /**
     * Any exception, such as a missing option, an empty variation list or a non-VtexVariation
     * element in either product, is swallowed and reported as not found, which makes the add and
     * update methods append. The first match is returned, so any later duplicates are left
     * untouched.
     */
    private static ProductCart containsProduct(ArrayList<ProductCart> products, ProductCart productCart) {
        try {
            VtexVariation variation = (VtexVariation) productCart.getOption().getVariations().get(0);

            for(ProductCart products_list: products){
                VtexVariation compare = (VtexVariation) products_list.getOption().getVariations().get(0);
                if(compare.getId().equalsIgnoreCase(variation.getId())) return products_list;
            }
        } catch (Exception e) { }

        return null;
    }

    /**
     * Each entry keeps only the first variation and its first image. If any product lacks these,
     * the exception makes the whole conversion return null, and saveProductStorage then writes
     * nothing, leaving the stored cart unchanged.
     */
    private static String convertObjectListToString(ArrayList<ProductCart> products) {
        try {
            JSONArray jsonArray = new JSONArray();

            for(ProductCart item: products){

                VtexVariation vtexVariation = (VtexVariation) item.getOption().getVariations().get(0);

                JSONObject json = new JSONObject();
                json.put("variationId", vtexVariation.getId());
                json.put("productStock", vtexVariation.getAvailableQuantity());
                json.put("productImage", vtexVariation.getImages().get(0));
                json.put("productName", item.getName());
                json.put("productPrice", item.getPrice());
                json.put("sellerId", vtexVariation.getSellerId());
                json.put("quantity", item.getQuantity());

                jsonArray.put(json);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds each product with a one-variation Option and sets the product id to the variation
     * id, so after a reload ProductCart.getId matches the variation whatever id the product had
     * before saving. One malformed entry discards the entire list and returns it empty, and the
     * next save then overwrites the stored data with that list plus the new change.
     */
    private static ArrayList<ProductCart> convertStringToObjectList(String json) {
        if (json == null) {
            return new ArrayList<>();
        }

        try {
            ArrayList<ProductCart> products = new ArrayList<>();

            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ArrayList<String> images = new ArrayList<>();

                images.add(item.getString("productImage"));

                VtexVariation vtexVariation = new VtexVariation();
                vtexVariation.setId(item.getString("variationId"));
                vtexVariation.setSellerId(item.getString("sellerId"));
                vtexVariation.setImages(images);
                vtexVariation.setAvailableQuantity(item.getInt("productStock"));

                Option option = new Option();
                option.addVariations(vtexVariation);

                ProductCart productCart = new ProductCart();
                productCart.setImages(images);
                productCart.setId(item.getString("variationId"));
                productCart.setQuantity(item.getInt("quantity"));
                productCart.setName(item.getString("productName"));
                productCart.setPrice(item.getString("productPrice"));
                productCart.setOption(option);

                products.add(productCart);
            }

            return products;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * A null list removes the key; a list that fails to serialize returns false before anything is
     * committed.
     */
    private static boolean saveProductStorage(ArrayList<ProductCart> products, Context mContext) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences(VtexStorageCartDataBase, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (products == null) {
            editor.remove(VtexStorageCartKey);
        } else {
            String json = convertObjectListToString(products);

            if(json == null) {
                return false;
            }
            editor.putString(VtexStorageCartKey, json);
        }

        return editor.commit();
    }
}
