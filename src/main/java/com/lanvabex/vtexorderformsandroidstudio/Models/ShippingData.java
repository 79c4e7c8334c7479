/*
 * Models the shipping part of an order form. The constructor parses the JSON once and builds
 * UserAddress lists for selectedAddresses and availableAddresses and a LogisticsInfo list for
 * logisticsInfo. It builds a single UserAddress for address only when that value is a real object.
 * Each child parses its own re-serialized text. attachmentId is copied as text and the raw input
 * is kept; missing keys leave fields null, and a failure in any child stops construction.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShippingData implements Serializable {

    /**
     * selectedAddresses and availableAddresses hold separate UserAddress instances, even when the
     * JSON repeats the same address in both arrays.
     */
    private List<UserAddress> selectedAddresses;

    private List<UserAddress> availableAddresses;

    private UserAddress address;

    private List<LogisticsInfo> logisticsInfo;

    private String attachmentId;

    private String jsonString;

    //Constructor
    public ShippingData(String jsonString) throws Exception {

        //json string cannot be null
        if (jsonString == null)
            throw new Exception("json string cannot be null");
        if (jsonString.equalsIgnoreCase("null"))
            throw new Exception("json string cannot be null");

        JSONObject jsonObject = new JSONObject(jsonString);

        //Verify if Type Attributes Exists to set values
        if (jsonObject.has("selectedAddresses")){
            List<UserAddress> selectedAddresses = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("selectedAddresses");
            for (int i = 0; i < array.length(); i++){
                // Each element goes through the UserAddress JSON constructor, so the isNull rule
                // for complement and reference in that constructor applies here too.
                selectedAddresses.add(new UserAddress(array.getJSONObject(i).toString()));
            }
            this.selectedAddresses = selectedAddresses;
        }
        if (jsonObject.has("availableAddresses")){
            List<UserAddress> availableAddresses = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("availableAddresses");
            for (int i = 0; i < array.length(); i++){
                availableAddresses.add(new UserAddress(array.getJSONObject(i).toString()));
            }
            this.availableAddresses = availableAddresses;
        }
        if (jsonObject.has("logisticsInfo")){
            List<LogisticsInfo> logisticsInfo = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("logisticsInfo");
            for (int i = 0; i < array.length(); i++){
                logisticsInfo.add(new LogisticsInfo(array.getJSONObject(i).toString()));
            }
            this.logisticsInfo = logisticsInfo;
        }
        // A JSON null address is filtered out by comparing the sentinel's text with null, so
        // {"address":null} leaves address null instead of making getJSONObject throw.
        if (jsonObject.has("address"))
            if (jsonObject.get("address")!=null)
                if (!jsonObject.get("address").toString().equalsIgnoreCase("null"))
                    this.address = new UserAddress(jsonObject.getJSONObject("address").toString());
        if (jsonObject.has("attachmentId"))
            this.attachmentId = jsonObject.getString("attachmentId");

        // Stored as given, so getJsonString returns the text this object was parsed from,
        // including keys that are not modelled here.
        this.jsonString = jsonString;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public UserAddress getAddress() {
        return address;
    }

    public List<UserAddress> getSelectedAddresses() {
        return selectedAddresses;
    }

    public List<UserAddress> getAvailableAddresses() {
        return availableAddresses;
    }

    public List<LogisticsInfo> getLogisticsInfo() {
        return logisticsInfo;
    }

    public String getJsonString() {
        return jsonString;
    }
}
