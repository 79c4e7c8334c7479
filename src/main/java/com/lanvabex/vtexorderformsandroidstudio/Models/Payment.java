/*
 * Wraps one payment entry parsed from a JSON object: paymentSystem is read as text, installments
 * as an int, referenceValue and value as longs, and the raw text is kept.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class Payment implements Serializable {

    private String paymentSystem;

    /**
     * Stays 0 when the key is absent, so a missing installments count reads the same as an
     * explicit zero.
     */
    private int installments;

    private long referenceValue;

    private long value;

    private String jsonString;

    //Constructor
    public Payment(String jsonString) throws Exception {

        //json string cannot be null
        if (jsonString == null)
            throw new Exception("json string cannot be null");
        if (jsonString.equalsIgnoreCase("null"))
            throw new Exception("json string cannot be null");

        JSONObject jsonObject = new JSONObject(jsonString);

        //Verify if Type Attributes Exists to set values
        if (jsonObject.has("paymentSystem"))
            this.paymentSystem = jsonObject.getString("paymentSystem");
        if (jsonObject.has("installments"))
            this.installments = jsonObject.getInt("installments");
        if (jsonObject.has("referenceValue"))
            this.referenceValue = jsonObject.getLong("referenceValue");
        // Like referenceValue, value defaults to 0; for {"value":2500} value is 2500,
        // referenceValue is 0 and paymentSystem is null.
        if (jsonObject.has("value"))
            this.value = jsonObject.getLong("value");

        this.jsonString = jsonString;
    }

    public String getPaymentSystem() {
        return paymentSystem;
    }

    public int getInstallments() {
        return installments;
    }

    public long getReferenceValue() {
        return referenceValue;
    }

    public long getValue() {
        return value;
    }

    public String getJsonString() {
        return jsonString;
    }
}
