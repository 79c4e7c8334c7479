/*
 * Parses the logistics entry for one cart item. It reads the item's index, the selected SLA, the
 * delivery channel, an address id, and a list of Sla objects built from the nested slas array, and
 * keeps the raw JSON text. Null or the text "null" is rejected. Absent keys leave the strings
 * null, itemIndex 0 and slas null.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsInfo implements Serializable {
    /**
     * Stays 0 when the key is absent, the same value an entry for the first item would carry.
     */
    private int itemIndex;
    private String selectedSla;
    private String selectedDeliveryChannel;
    private String addressId;
    private List<Sla> slas;
    private String jsonString;

    public LogisticsInfo(String json) throws Exception {

        if(json == null){
            throw new Exception("json string cannot be null");
        }
        if(json.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }

        JSONObject jsonObject = new JSONObject(json);
        // Each element is turned back into a string and passed to the Sla constructor, and any
        // exception it raises escapes this constructor so no object is produced. A missing key
        // leaves slas null; an empty array gives an empty list.
        if(jsonObject.has("slas")){
            List<Sla> slas = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("slas");
            for (int i = 0;i<jsonArray.length();i++){
                slas.add(new Sla(jsonArray.getJSONObject(i).toString()));
            }
            this.slas = slas;
        }
        if(jsonObject.has("itemIndex")){
            this.itemIndex = jsonObject.getInt("itemIndex");
        }
        if(jsonObject.has("selectedSla")){
            this.selectedSla = jsonObject.getString("selectedSla");
        }
        if(jsonObject.has("selectedDeliveryChannel")){
            this.selectedDeliveryChannel = jsonObject.getString("selectedDeliveryChannel");
        }
        if(jsonObject.has("addressId")){
            this.addressId = jsonObject.getString("addressId");
        }
        // Stores the input text unchanged, including keys not read into fields.
        this.jsonString = json;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getSelectedSla() {
        return selectedSla;
    }

    public String getSelectedDeliveryChannel() {
        return selectedDeliveryChannel;
    }

    public String getAddressId() {
        return addressId;
    }

    public List<Sla> getSlas() {
        return slas;
    }

    public String getJsonString() {
        return jsonString;
    }
}
