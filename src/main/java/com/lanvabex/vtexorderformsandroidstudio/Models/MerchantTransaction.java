/*
 * Parses a merchant transaction JSON object into an id, a transaction id, a merchant name, and a
 * list of Payment objects built from the nested payments array. It keeps the raw text and is
 * read-only after construction. Null or the text "null" is rejected, and absent keys leave the
 * matching fields null.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantTransaction implements Serializable {

    private String id;
    private String transactionId;
    private String merchantName;
    private List<Payment> payments;
    private String jsonString;

    public MerchantTransaction(String json) throws Exception {
        if(json == null){
            throw new Exception("json string cannot be null");
        }
        if(json.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }

        JSONObject jsonObject = new JSONObject(json);
        // Each element is turned back into a string and passed to the Payment constructor, and an
        // exception from any element escapes this constructor. A missing payments key leaves the
        // list null, while an empty array yields an empty list.
        if(jsonObject.has("payments")){
            List<Payment> payments = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("payments");
            for (int i = 0;i<jsonArray.length();i++){
                payments.add(new Payment(jsonArray.getJSONObject(i).toString()));
            }
            this.payments = payments;
        }
        if(jsonObject.has("id")){
            this.id = jsonObject.getString("id");
        }
        if(jsonObject.has("transactionId")){
            this.transactionId = jsonObject.getString("transactionId");
        }
        if(jsonObject.has("merchantName")){
            this.merchantName = jsonObject.getString("merchantName");
        }
        // Keeps the caller's text as given, so getJsonString reflects the full source object.
        this.jsonString = json;
    }

    public String getId() {
        return id;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public String getJsonString() {
        return jsonString;
    }
}
