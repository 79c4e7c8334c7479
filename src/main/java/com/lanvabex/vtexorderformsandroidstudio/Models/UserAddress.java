/*
 * Holds one postal address, built either directly from field values or from a JSON object, and can
 * write itself back out as a JSONObject. The two field constructors differ only in addressId,
 * which the shorter one leaves null. The JSON constructor copies each key that is present.
 * complement and reference use isNull instead of has, so a JSON null there leaves the field null.
 * toJsonObject emits only non-null fields and never the stored jsonString, so an address built
 * without addressId produces JSON without that key.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class UserAddress implements Serializable {

    private String addressType;
    private String receiverName;
    private String addressId;
    private String postalCode;
    private String city;
    private String state;
    private String country;
    private String street;
    private String number;
    private String neighborhood;
    private String complement;
    private String reference;

    /**
     * Raw source text for the JSON constructor; the field constructors store whatever text the
     * caller passes, which need not match the other fields.
     */
    private String jsonString;

    //Constructor
    public UserAddress(String addressType, String receiverName, String addressId, String postalCode, String city, String state, String country, String street, String number, String neighborhood, String complement, String reference, String jsonString) {
        this.addressType = addressType;
        this.receiverName = receiverName;
        this.addressId = addressId;
        this.postalCode = postalCode;
        this.city = city;
        this.state = state;
        this.country = country;
        this.street = street;
        this.number = number;
        this.neighborhood = neighborhood;
        this.complement = complement;
        this.reference = reference;
        this.jsonString = jsonString;
    }

    //Constructor
    public UserAddress(String addressType, String receiverName, String postalCode, String city, String state, String country, String street, String number, String neighborhood, String complement, String reference, String jsonString) {
        this.addressType = addressType;
        this.receiverName = receiverName;
        this.postalCode = postalCode;
        this.city = city;
        this.state = state;
        this.country = country;
        this.street = street;
        this.number = number;
        this.neighborhood = neighborhood;
        this.complement = complement;
        this.reference = reference;
        this.jsonString = jsonString;
    }

    //json constructor
    public UserAddress(String jsonString) throws Exception {

        //json string cannot be null
        if (jsonString == null)
            throw new Exception("json string cannot be null");
        // Case-insensitive, so the literal text null in any letter case is rejected before
        // parsing.
        if (jsonString.equalsIgnoreCase("null"))
            throw new Exception("json string cannot be null");

        JSONObject jsonObject = new JSONObject(jsonString);

        //Verify if Type Attributes Exists to set values
        if (jsonObject.has("addressType"))
            this.addressType = jsonObject.getString("addressType");
        if (jsonObject.has("receiverName"))
            this.receiverName = jsonObject.getString("receiverName");
        if (jsonObject.has("addressId"))
            this.addressId = jsonObject.getString("addressId");
        if (jsonObject.has("postalCode"))
            this.postalCode = jsonObject.getString("postalCode");
        if (jsonObject.has("city"))
            this.city = jsonObject.getString("city");
        if (jsonObject.has("state"))
            this.state = jsonObject.getString("state");
        if (jsonObject.has("country"))
            this.country = jsonObject.getString("country");
        if (jsonObject.has("street"))
            this.street = jsonObject.getString("street");
        if (jsonObject.has("number"))
            this.number = jsonObject.getString("number");
        if (jsonObject.has("neighborhood"))
            this.neighborhood = jsonObject.getString("neighborhood");
        // isNull is true both when the key is missing and when it holds JSON null, so
        // {"complement":null} leaves complement null and getString never sees the null sentinel.
        if (!jsonObject.isNull("complement"))
            this.complement = jsonObject.getString("complement");
        if (!jsonObject.isNull("reference"))
            this.reference = jsonObject.getString("reference");

        this.jsonString = jsonString;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getComplement() {
        return complement;
    }

    public String getReference() {
        return reference;
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Builds a new JSONObject from the current fields on every call and does not use jsonString.
     * For an address with only city and state set, the result contains just those two keys.
     */
    public JSONObject toJsonObject() throws Exception {

        JSONObject jsonObject = new JSONObject();

        // Null fields are skipped, so keys that were absent or null in the source JSON are left
        // out of the output rather than written as JSON null.
        if (addressType != null)
            jsonObject.put("addressType", addressType);
        if (receiverName != null)
            jsonObject.put("receiverName", receiverName);
        if (addressId != null)
            jsonObject.put("addressId", addressId);
        if (postalCode != null)
            jsonObject.put("postalCode", postalCode);
        if (city != null)
            jsonObject.put("city", city);
        if (state != null)
            jsonObject.put("state", state);
        if (country != null)
            jsonObject.put("country", country);
        if (street != null)
            jsonObject.put("street", street);
        if (number != null)
            jsonObject.put("number", number);
        if (neighborhood != null)
            jsonObject.put("neighborhood", neighborhood);
        if (complement != null)
            jsonObject.put("complement", complement);
        if (reference != null)
            jsonObject.put("reference", reference);

        // The caller gets a fresh object, so changing it does not affect this address.
        return jsonObject;
    }
}
