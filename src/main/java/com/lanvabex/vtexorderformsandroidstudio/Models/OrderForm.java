/*
 * Builds an order form model from a JSON string: the constructor parses the text once, then gives
 * each array element or nested object to the matching model class constructor. Each child is
 * turned back into text with toString and parsed again by that constructor. The items, messages,
 * totalizers and merchantTransactions arrays become typed lists, and clientProfileData,
 * shippingData and paymentData become single child objects; the plain identifiers are copied as
 * strings. Keys missing from the JSON leave their field null, so callers must null-check every
 * getter. Any failure while parsing a child propagates out, and no OrderForm is produced.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderForm implements Serializable {

    private String orderFormId;

    /**
     * Null when the JSON has no items key; an empty array gives an empty list instead, so the two
     * cases can be told apart.
     */
    private List<Item> items;

    private List<Message> messages;

    private String userProfileId;

    /**
     * Filled from the clientProfileData key, not from a key named userProfile.
     */
    private UserProfile userProfile;

    private ShippingData shippingData;

    private List<Totalizer> totalizers;

    private List<MerchantTransaction> merchantTransactions;

    private PaymentData paymentData;

    private String id;

    private String gatewayCallbackTemplatePath;

    private String orderId;

    /**
     * The exact text passed to the constructor, stored unchanged, so getJsonString returns the
     * input and not a re-serialized form.
     */
    private String jsonString;

    //Constructor
    public OrderForm(String jsonString) throws Exception {

        //json string cannot be null
        if (jsonString == null)
            throw new Exception("json string cannot be null");
        // Compared case-insensitively, so the literal text null or NULL is rejected here before
        // JSONObject parses it.
        if (jsonString.equalsIgnoreCase("null"))
            throw new Exception("json string cannot be null");

        // Throws a JSONException when the text is not a JSON object, for example a JSON array or
        // malformed input.
        JSONObject jsonObject = new JSONObject(jsonString);

        //Verify if Type Attributes Exists to set values
        if (jsonObject.has("items")){
            // For {"items":[{},{}]} the list gets two Items; one element that is not an object
            // makes getJSONObject throw, which aborts the whole constructor.
            List<Item> items = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("items");
            for (int i = 0; i < array.length(); i++){
                items.add(new Item(array.getJSONObject(i).toString()));
            }
            this.items = items;
        }
        if (jsonObject.has("messages")){
            List<Message> messages = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("messages");
            for (int i = 0; i < array.length(); i++){
                messages.add(new Message(array.getJSONObject(i).toString()));
            }
            this.messages = messages;
        }
        if (jsonObject.has("totalizers")){
            List<Totalizer> totalizers = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("totalizers");
            for (int i = 0; i < array.length(); i++){
                totalizers.add(new Totalizer(array.getJSONObject(i).toString()));
            }
            this.totalizers = totalizers;
        }
        if (jsonObject.has("merchantTransactions")){
            List<MerchantTransaction> merchantTransactions = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("merchantTransactions");
            for (int i = 0; i < array.length(); i++){
                merchantTransactions.add(new MerchantTransaction(array.getJSONObject(i).toString()));
            }
            this.merchantTransactions = merchantTransactions;
        }
        // A key set to JSON null holds the JSONObject.NULL sentinel, whose toString is null. The
        // third test therefore keeps that value away from getJSONObject, which would throw, so
        // {"clientProfileData":null} simply leaves userProfile null.
        if (jsonObject.has("clientProfileData"))
            if (jsonObject.get("clientProfileData")!=null)
                if (!jsonObject.get("clientProfileData").toString().equalsIgnoreCase("null"))
                    this.userProfile = new UserProfile(jsonObject.getJSONObject("clientProfileData").toString());
        if (jsonObject.has("shippingData"))
            if (jsonObject.get("shippingData")!=null)
                if (!jsonObject.get("shippingData").toString().equalsIgnoreCase("null"))
                    this.shippingData = new ShippingData(jsonObject.getJSONObject("shippingData").toString());
        if (jsonObject.has("paymentData"))
            if (jsonObject.get("paymentData")!=null)
                if (!jsonObject.get("paymentData").toString().equalsIgnoreCase("null"))
                    this.paymentData = new PaymentData(jsonObject.getJSONObject("paymentData").toString());
        if (jsonObject.has("orderFormId"))
            this.orderFormId = jsonObject.getString("orderFormId");
        if (jsonObject.has("orderId"))
            this.orderId = jsonObject.getString("orderId");
        if (jsonObject.has("userProfileId"))
            this.userProfileId = jsonObject.getString("userProfileId");
        if (jsonObject.has("id"))
            this.id = jsonObject.getString("id");
        if (jsonObject.has("gatewayCallbackTemplatePath"))
            this.gatewayCallbackTemplatePath = jsonObject.getString("gatewayCallbackTemplatePath");

        this.jsonString = jsonString;
    }

    public String getOrderFormId() {
        return orderFormId;
    }

    public List<Item> getItems() {
        // Returns the list held by this object itself, so changes a caller makes are seen by every
        // later caller of this getter.
        return items;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public ShippingData getShippingData() {
        return shippingData;
    }

    public List<Totalizer> getTotalizers() {
        return totalizers;
    }

    public List<MerchantTransaction> getMerchantTransactions() {
        return merchantTransactions;
    }

    public PaymentData getPaymentData() {
        return paymentData;
    }

    public String getId() {
        return id;
    }

    public String getGatewayCallbackTemplatePath() {
        return gatewayCallbackTemplatePath;
    }

    public String getJsonString() {
        return jsonString;
    }
}
