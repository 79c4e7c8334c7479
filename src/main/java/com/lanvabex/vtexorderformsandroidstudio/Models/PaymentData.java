/*
 * Groups the payment arrays of an order form. The constructor reads installmentOptions,
 * paymentSystems and payments, turns each array element back into text and passes it to the
 * matching model class constructor, then stores the raw text it was given. An absent key leaves
 * that list null, while an empty array gives an empty list. If any element fails to parse, the
 * whole PaymentData fails.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentData implements Serializable {

    private List<InstallmentOption> installmentOptions;

    private List<PaymentSystem> paymentSystems;

    private List<Payment> payments;

    private String jsonString;

    //Constructor
    public PaymentData(String jsonString) throws Exception {

        //json string cannot be null
        if (jsonString == null)
            throw new Exception("json string cannot be null");
        if (jsonString.equalsIgnoreCase("null"))
            throw new Exception("json string cannot be null");

        // Throws if the text is not a JSON object, so a caller must pass the object and not one of
        // its arrays.
        JSONObject jsonObject = new JSONObject(jsonString);

        //Verify if Type Attributes Exists to set values
        if (jsonObject.has("installmentOptions")){
            List<InstallmentOption> installmentOptions = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("installmentOptions");
            for (int i = 0; i < array.length(); i++){
                installmentOptions.add(new InstallmentOption(array.getJSONObject(i).toString()));
            }
            this.installmentOptions = installmentOptions;
        }
        if (jsonObject.has("paymentSystems")){
            List<PaymentSystem> paymentSystems = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("paymentSystems");
            for (int i = 0; i < array.length(); i++){
                paymentSystems.add(new PaymentSystem(array.getJSONObject(i).toString()));
            }
            this.paymentSystems = paymentSystems;
        }
        if (jsonObject.has("payments")){
            List<Payment> payments = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("payments");
            for (int i = 0; i < array.length(); i++){
                // Payment parses each element's text again; an element without paymentSystem still
                // succeeds, with that field left null and its amounts at 0.
                payments.add(new Payment(array.getJSONObject(i).toString()));
            }
            this.payments = payments;
        }

        this.jsonString = jsonString;
    }

    public List<InstallmentOption> getInstallmentOptions() {
        return installmentOptions;
    }

    public List<PaymentSystem> getPaymentSystems() {
        return paymentSystems;
    }

    /**
     * Null when the JSON had no payments key, and otherwise the same list instance on every call.
     */
    public List<Payment> getPayments() {
        return payments;
    }

    public String getJsonString() {
        return jsonString;
    }
}
