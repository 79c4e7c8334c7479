/*
 * Holds one delivery option for an item: id, name, shipping estimate, lock TTL, delivery windows
 * and prices. It is built directly or parsed from JSON. SimulationReturnObject.selectSla reads its
 * id, windows, lockTTL, shippingEstimate and price when recording a chosen option.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sla implements Serializable {
    private String id;
    private String name;
    private String shippingEstimate;
    private String lockTTL;
    /**
     * Read from the JSON key availableDeliveryWindows, which differs from the field name by the
     * plural.
     */
    private List<DeliveryWindow> availableDeliveryWindow;
    private long price;
    private long listPrice;
    private long tax;

    public Sla(String id, String name, String shippingEstimate, String lockTTL, List<DeliveryWindow> availableDeliveryWindow, long price, long listPrice, long tax) {
        this.id = id;
        this.name = name;
        this.shippingEstimate = shippingEstimate;
        this.lockTTL = lockTTL;
        this.availableDeliveryWindow = availableDeliveryWindow;
        this.price = price;
        this.listPrice = listPrice;
        this.tax = tax;
    }

    public Sla(String jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception();
        }
        if (jsonObject.equalsIgnoreCase("null") || jsonObject.equalsIgnoreCase("")) {
            throw new Exception();
        }
        // Rejects null, empty or the text null with a bare Exception. The delivery windows are
        // parsed before any scalar field, so a malformed window aborts construction before id and
        // the rest are read. An empty window array is allowed and leads selectSla to use an empty
        // DeliveryWindow.
        List<DeliveryWindow> deliveryWindow = new ArrayList<>();

        JSONObject object = new JSONObject(jsonObject);

        JSONArray deliveryWindowJsonArray = object.getJSONArray("availableDeliveryWindows");

        for (int i = 0; i < deliveryWindowJsonArray.length(); i++){
            deliveryWindow.add(new DeliveryWindow(deliveryWindowJsonArray.getJSONObject(i).toString()));
        }

        // All eight keys are required; org.json throws when one is missing or cannot be converted.
        this.id = object.getString("id");
        this.name = object.getString("name");
        this.shippingEstimate = object.getString("shippingEstimate");
        this.lockTTL = object.getString("lockTTL");
        this.availableDeliveryWindow = deliveryWindow;
        this.price = object.getLong("price");
        this.listPrice = object.getLong("listPrice");
        this.tax = object.getLong("tax");
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String shippingEstimate() {
        return shippingEstimate;
    }

    public String lockTTL() {
        return lockTTL;
    }

    public List<DeliveryWindow> availableDeliveryWindow() {
        return availableDeliveryWindow;
    }

    public long price() {
        return price;
    }

    public long listPrice() {
        return listPrice;
    }

    public long tax() {
        return tax;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * Sets listPrice despite sharing the getter's name; the two are told apart only by the
     * argument.
     */
    public void listPrice(long listPrice) {
        this.listPrice = listPrice;
    }
}
