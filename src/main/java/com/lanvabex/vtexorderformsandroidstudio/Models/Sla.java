/*
 * Represents one shipping option parsed from a JSON object. The constructor first builds the
 * availableDeliveryWindows list, passing each element as text to the DeliveryWindow constructor.
 * It then copies the text fields and the three amounts price, listPrice and tax as longs, and
 * keeps the raw input. Absent keys leave the list and text fields null and the amounts at 0.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sla implements Serializable {

    private List<DeliveryWindow> availableDeliveryWindows;

    private String id;

    private String deliveryChannel;

    private String name;

    /**
     * shippingEstimate and shippingEstimateDate are stored as given, without parsing into a
     * duration or a date.
     */
    private String shippingEstimate;

    private String shippingEstimateDate;

    /**
     * lockTTL is read with getString and kept as text; nothing here converts it into a number or a
     * duration.
     */
    private String lockTTL;

    /**
     * price, listPrice and tax default to 0 when absent, so a missing amount reads the same as a
     * zero one; for {"price":1500} price is 1500 while listPrice and tax are 0.
     */
    private long price;

    private long listPrice;

    private long tax;

    private String jsonString;

    //Constructor
    public Sla(String jsonString) throws Exception {

        //json string cannot be null
        if (jsonString == null)
            throw new Exception("json string cannot be null");
        if (jsonString.equalsIgnoreCase("null"))
            throw new Exception("json string cannot be null");

        JSONObject jsonObject = new JSONObject(jsonString);

        //Verify if Type Attributes Exists to set values
        if (jsonObject.has("availableDeliveryWindows")){
            List<DeliveryWindow> availableDeliveryWindows = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("availableDeliveryWindows");
            for (int i = 0; i < array.length(); i++){
                availableDeliveryWindows.add(new DeliveryWindow(array.getJSONObject(i).toString()));
            }
            this.availableDeliveryWindows = availableDeliveryWindows;
        }
        if (jsonObject.has("id"))
            this.id = jsonObject.getString("id");
        if (jsonObject.has("deliveryChannel"))
            this.deliveryChannel = jsonObject.getString("deliveryChannel");
        if (jsonObject.has("name"))
            this.name = jsonObject.getString("name");
        if (jsonObject.has("shippingEstimate"))
            this.shippingEstimate = jsonObject.getString("shippingEstimate");
        if (jsonObject.has("shippingEstimateDate"))
            this.shippingEstimateDate = jsonObject.getString("shippingEstimateDate");
        if (jsonObject.has("lockTTL"))
            this.lockTTL = jsonObject.getString("lockTTL");
        if (jsonObject.has("price"))
            this.price = jsonObject.getLong("price");
        if (jsonObject.has("listPrice"))
            this.listPrice = jsonObject.getLong("listPrice");
        if (jsonObject.has("tax"))
            this.tax = jsonObject.getLong("tax");

        // Raw input kept last; it is the same text this constructor parsed, so it includes any
        // keys not read above.
        this.jsonString = jsonString;
    }

    public String getId() {
        return id;
    }

    public String getDeliveryChannel() {
        return deliveryChannel;
    }

    public String getName() {
        return name;
    }

    public String getShippingEstimate() {
        return shippingEstimate;
    }

    public String getShippingEstimateDate() {
        return shippingEstimateDate;
    }

    public String getLockTTL() {
        return lockTTL;
    }

    public long getPrice() {
        return price;
    }

    public long getListPrice() {
        return listPrice;
    }

    public long getTax() {
        return tax;
    }

    public List<DeliveryWindow> getAvailableDeliveryWindows() {
        return availableDeliveryWindows;
    }

    public String getJsonString() {
        return jsonString;
    }
}
