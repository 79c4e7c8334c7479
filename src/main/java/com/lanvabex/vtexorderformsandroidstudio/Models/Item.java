/*
 * Models a cart line that is either built by hand from an id, quantity and seller, or parsed from
 * a JSON object. The JSON form adds names, pricing, a gift flag, availability, an image, a brand
 * and categories. The parsing constructor keeps the raw JSON, reads the brand out of
 * additionalInfo, and flattens the values of productCategories into a JSON array string.
 * toJsonObject writes back only part of the fields. imageUrl is the only field a setter can change
 * after construction.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Item implements Serializable {

    private String id;
    private String name;
    private String skuName;
    private long tax;
    private long price;
    private long listPrice;
    private long sellingPrice;
    private boolean isGift;
    private int quantity;
    private String seller;
    private String availability;
    private String jsonString;
    private String imageUrl;
    private String brand;
    /**
     * Holds JSON array text such as ["Shoes","Running"], not a parsed list; it is null when
     * productCategories was absent.
     */
    private String categories;

    /**
     * The hand-built form leaves the other strings null, the amounts 0 and isGift false.
     * jsonString also stays null, so getJsonString returns null for these items.
     */
    public Item(String id, int quantity, String seller){
        this.id = id;
        this.quantity = quantity;
        this.seller = seller;
    }

    /**
     * Rejects null and any casing of "null". Every optional key that is absent leaves its field at
     * its default value.
     */
    public Item(String json) throws Exception {
        if(json == null){
            throw new Exception("json string cannot be null");
        }
        if(json.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }

        JSONObject jsonObject = new JSONObject(json);

        if(jsonObject.has("id")){
            this.id = jsonObject.getString("id");
        }
        if(jsonObject.has("name")){
            this.name = jsonObject.getString("name");
        }
        if(jsonObject.has("skuName")){
            this.skuName = jsonObject.getString("skuName");
        }
        if(jsonObject.has("tax")){
            this.tax = jsonObject.getLong("tax");
        }
        if(jsonObject.has("price")){
            this.price = jsonObject.getLong("price");
        }
        if(jsonObject.has("listPrice")){
            this.listPrice = jsonObject.getLong("listPrice");
        }
        if(jsonObject.has("sellingPrice")){
            this.sellingPrice = jsonObject.getLong("sellingPrice");
        }
        if(jsonObject.has("isGift")){
            this.isGift = jsonObject.getBoolean("isGift");
        }
        if(jsonObject.has("quantity")){
            this.quantity = jsonObject.getInt("quantity");
        }
        if(jsonObject.has("seller")){
            this.seller = jsonObject.getString("seller");
        }
        if(jsonObject.has("availability")){
            this.availability = jsonObject.getString("availability");
        }
        if(jsonObject.has("imageUrl")){
            this.imageUrl = jsonObject.getString("imageUrl");
        }
        // If additionalInfo is present it must contain brandName, because getString throws when
        // the key is absent and the whole constructor fails.
        if(jsonObject.has("additionalInfo")){
            JSONObject additionalInfo = jsonObject.getJSONObject("additionalInfo");
            if(additionalInfo != null){
                this.brand = additionalInfo.getString("brandName");
            }
        }
        // Only the values of productCategories are kept and its keys are dropped. For example,
        // {"1":"Shoes","10":"Running"} becomes ["Shoes","Running"], in whatever order keys()
        // returns them.
        if(jsonObject.has("productCategories")){
            JSONObject productCategories = jsonObject.getJSONObject("productCategories");
            if(productCategories != null){
                JSONArray categories = new JSONArray();
                Iterator<String> keys = productCategories.keys();
                while (keys.hasNext()){
                    String currentKey = (String) keys.next();
                    String category = productCategories.getString(currentKey);
                    if(category != null){
                        categories.put(category);
                    }
                }
                this.categories = categories.toString();
            }
        }

        // Raw text is stored last, so it is set only when every field above was parsed without
        // error.
        this.jsonString = json;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSkuName() {
        return skuName;
    }

    public long getTax() {
        return tax;
    }

    public long getPrice() {
        return price;
    }

    public long getListPrice() {
        return listPrice;
    }

    public long getSellingPrice() {
        return sellingPrice;
    }

    public boolean isGift() {
        return isGift;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSeller() {
        return seller;
    }

    public String getAvailability() {
        return availability;
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * id, name, skuName, seller and availability are written only when they are non-null; tax,
     * price, listPrice, sellingPrice, isGift and quantity are written in every case. imageUrl,
     * brand and categories are not written. Example: new Item("123", 2, "1") yields
     * {"id":"123","seller":"1","tax":0,"price":0,"listPrice":0,"sellingPrice":0,"isGift":false,"quantity":2}.
     */
    public JSONObject toJsonObject() throws Exception{

        JSONObject result = new JSONObject();
        if(id !=null){
            result.put("id", id);
        }
        if(name !=null){
            result.put("name", name);
        }
        if(skuName !=null){
            result.put("skuName", skuName);
        }
        if(seller !=null){
            result.put("seller", seller);
        }
        if(availability !=null){
            result.put("availability", availability);
        }
        result.put("tax", tax);
        result.put("price", price);
        result.put("listPrice", listPrice);
        result.put("sellingPrice", sellingPrice);
        result.put("isGift", isGift);
        result.put("quantity", quantity);
        return result;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The only setter in the class; it overwrites whatever the constructor read from imageUrl.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns the flattened category array as text, or null when the source had no
     * productCategories.
     */
    public String getCategories() {
        return categories;
    }
}
