/*
 * Parses one delivery-window JSON object into start and end UTC strings plus tax, price and
 * lisPrice amounts, and keeps the original text. It can also rebuild a JSONObject from the parsed
 * fields. The constructor rejects null and the literal text "null"; absent keys leave the strings
 * null and the amounts 0.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryWindow implements Serializable {

    private String startDateUtc;
    private String endDateUtc;
    /**
     * Amounts are read with getLong, so a fractional JSON number such as 12.5 is stored as 12.
     */
    private long tax;
    private long price;
    private long lisPrice;
    private String jsonString;

    public DeliveryWindow(String json) throws Exception {
        if(json == null){
            throw new Exception("json string cannot be null");
        }
        // The case-insensitive match rejects "null", "NULL" and similar with the same message as a
        // Java null.
        if(json.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }
        JSONObject jsonObject = new JSONObject(json);

        if(jsonObject.has("startDateUtc")){
            this.startDateUtc = jsonObject.getString("startDateUtc");
        }
        if(jsonObject.has("endDateUtc")){
            this.endDateUtc = jsonObject.getString("endDateUtc");
        }
        if(jsonObject.has("price")){
            this.price = jsonObject.getLong("price");
        }
        if(jsonObject.has("lisPrice")){
            this.lisPrice = jsonObject.getLong("lisPrice");
        }
        if(jsonObject.has("tax")){
            this.tax = jsonObject.getLong("tax");
        }
        // The caller's text is kept unchanged, so getJsonString also returns any keys this class
        // does not read.
        this.jsonString = json;
    }

    public String getStartDateUtc() {
        return startDateUtc;
    }

    public String getEndDateUtc() {
        return endDateUtc;
    }

    public long getPrice() {
        return price;
    }

    public long getLisPrice() {
        return lisPrice;
    }

    public long getTax() {
        return tax;
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Strings are left out when null, but the three amounts are written every time. A window
     * parsed from {} therefore serializes as tax, price and lisPrice, each 0.
     */
    public JSONObject toJsonObject() throws Exception{

        JSONObject result = new JSONObject();
        if(startDateUtc !=null){
            result.put("startDateUtc", startDateUtc);
        }
        if(endDateUtc !=null){
            result.put("endDateUtc", endDateUtc);
        }
        result.put("tax", tax);
        result.put("price", price);
        result.put("lisPrice", lisPrice);
        return result;
    }
}
