/*
 * Builds the request JSON for a checkout simulation from a list of items, a postal code, a country
 * and an optional payment method id. toJsonObject serializes each item through its own
 * toJsonObject and adds a paymentData block only when a payment method id is set.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimulationBody implements Serializable {
    private List<Item> items;
    private String postalCode;
    private String country;
    private String paymentMethodId;

    public SimulationBody(List<Item> items, String postalCode, String country, String paymentMethodId) {
        this.items = items;
        this.postalCode = postalCode;
        this.country = country;
        this.paymentMethodId = paymentMethodId;
    }

    public List<Item> items() {
        return items;
    }

    public String postalCode() {
        return postalCode;
    }

    public String country() {
        return country;
    }

    public JSONObject toJsonObject() throws Exception {
        JSONObject bodyJson = new JSONObject();
        JSONArray itemsJsonArray = new JSONArray();

        // An empty item list gives an empty items array, and a null list throws a
        // NullPointerException.
        for (Item item : items){
           itemsJsonArray.put(item.toJsonObject());
        }
        bodyJson.put("items", itemsJsonArray);
        bodyJson.put("postalCode", postalCode);
        bodyJson.put("country", country);

        // With an id such as "2" the block becomes
        // {"id":"paymentData","payments":[{"paymentSystem":"2"}]}. With null, the body carries
        // only items, postalCode and country.
        if (paymentMethodId != null) {
            JSONObject paymentJsonObject = new JSONObject();
            paymentJsonObject.put("paymentSystem", paymentMethodId);

            JSONArray paymentsJsonArray = new JSONArray();
            paymentsJsonArray.put(paymentJsonObject);

            JSONObject payments = new JSONObject();
            payments.put("id", "paymentData");
            payments.put("payments", paymentsJsonArray);

            bodyJson.put("paymentData", payments);
        }

        return bodyJson;
    }

}
