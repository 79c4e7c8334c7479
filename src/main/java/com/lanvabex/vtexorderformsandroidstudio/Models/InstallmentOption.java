/*
 * Parses one installment option: its paymentSystem string, its value, and a list of Installment
 * objects built from the nested installments array. It keeps the raw text. Null or the text "null"
 * is rejected, and absent keys leave paymentSystem null and value 0.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallmentOption implements Serializable {

    private String paymentSystem;
    private long value;
    private List<Installment> installments;
    private String jsonString;

    public InstallmentOption(String json) throws Exception {
        if(json == null){
            throw new Exception("json string cannot be null");
        }
        if(json.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }
        JSONObject jsonObject = new JSONObject(json);
        // Each element is turned back into a string and parsed again by the Installment
        // constructor, and a failure in any element aborts this constructor. Without the key,
        // installments stays null; an empty array gives an empty list.
        if(jsonObject.has("installments")){
            List<Installment> installments = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("installments");
            for (int i = 0;i<jsonArray.length();i++){
                installments.add(new Installment(jsonArray.getJSONObject(i).toString()));
            }
            this.installments = installments;
        }
        if(jsonObject.has("paymentSystem")){
            this.paymentSystem = jsonObject.getString("paymentSystem");
        }
        if(jsonObject.has("value")){
            this.value = jsonObject.getLong("value");
        }
        // Stores the caller's text unchanged for getJsonString.
        this.jsonString = json;
    }

    public String getPaymentSystem() {
        return paymentSystem;
    }

    public long getValue() {
        return value;
    }

    public List<Installment> getInstallments() {
        return installments;
    }

    public String getJsonString() {
        return jsonString;
    }
}
