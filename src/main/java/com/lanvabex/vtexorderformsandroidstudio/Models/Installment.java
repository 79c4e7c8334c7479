/*
 * Parses one installment JSON object into a count, an interest flag, an interest rate, a
 * per-installment value and a total, and keeps the raw text. Nothing changes after construction.
 * Null or the text "null" is rejected, and absent keys leave 0 or false.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class Installment implements Serializable {
    private int count;
    private boolean hasInterestRate;
    private long interestRate;
    private long value;
    private long total;
    private String jsonString;

    public Installment(String json) throws Exception {

        if(json == null){
            throw new Exception("json string cannot be null");
        }
        if(json.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }
        JSONObject jsonObject = new JSONObject(json);

        if(jsonObject.has("count")){
             // getInt, getBoolean and getLong throw when a present key holds an unconvertible
             // value, such as "count":"x". One malformed field therefore aborts the whole
             // construction.
             this.count = jsonObject.getInt("count");
        }
        if(jsonObject.has("hasInterestRate")){
            this.hasInterestRate = jsonObject.getBoolean("hasInterestRate");
        }
        if(jsonObject.has("interestRate")){
            this.interestRate = jsonObject.getLong("interestRate");
        }
        if(jsonObject.has("value")){
            this.value = jsonObject.getLong("value");
        }
        if(jsonObject.has("total")){
            this.total = jsonObject.getLong("total");
        }
        // Keeps the input text as given, including keys that are not parsed into fields.
        this.jsonString = json;
    }

    public int getCount() {
        return count;
    }

    public boolean isHasInterestRate() {
        return hasInterestRate;
    }

    public long getInterestRate() {
        return interestRate;
    }

    public long getValue() {
        return value;
    }

    public long getTotal() {
        return total;
    }

    public String getJsonString() {
        return jsonString;
    }
}
