/*
 * Describes one payment method, built from a single JSON object. The constructor first turns the
 * nested validator object into a Validator. It then copies the numeric id, the text fields and the
 * two boolean flags, each only when its key is present, and finally keeps the raw text. Missing
 * keys leave text fields and validator null, id at 0 and both flags false.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class PaymentSystem implements Serializable {

    /**
     * Read with getInt from the id key; the stringId key is read separately into its own text
     * field.
     */
    private int id;

    private String name;
    private String groupName;

    private Validator validator;

    private String stringId;

    private String template;

    private boolean isCustom;

    private boolean requiresAuthentication;

    private String dueDate;

    private String jsonString;

    //Constructor
    public PaymentSystem(String jsonString) throws Exception {

        //json string cannot be null
        if (jsonString == null)
            throw new Exception("json string cannot be null");
        if (jsonString.equalsIgnoreCase("null"))
            throw new Exception("json string cannot be null");

        JSONObject jsonObject = new JSONObject(jsonString);

        //Verify if Type Attributes Exists to set values
        if (jsonObject.has("validator"))
            this.validator = new Validator(jsonObject.getJSONObject("validator").toString());
        if (jsonObject.has("id"))
            this.id = jsonObject.getInt("id");
        if (jsonObject.has("name"))
            this.name = jsonObject.getString("name");
        if (jsonObject.has("groupName"))
            this.groupName = jsonObject.getString("groupName");
        if (jsonObject.has("stringId"))
            this.stringId = jsonObject.getString("stringId");
        if (jsonObject.has("template"))
            this.template = jsonObject.getString("template");
        // isCustom and requiresAuthentication stay false when their keys are absent, so a missing
        // flag cannot be told apart from an explicit false.
        if (jsonObject.has("isCustom"))
            this.isCustom = jsonObject.getBoolean("isCustom");
        if (jsonObject.has("requiresAuthentication"))
            this.requiresAuthentication = jsonObject.getBoolean("requiresAuthentication");
        // dueDate is kept as the text found in the JSON, with no date parsing.
        if (jsonObject.has("dueDate"))
            this.dueDate = jsonObject.getString("dueDate");

        this.jsonString = jsonString;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public Validator getValidator() {
        return validator;
    }

    public String getStringId() {
        return stringId;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isRequiresAuthentication() {
        return requiresAuthentication;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getJsonString() {
        return jsonString;
    }
}
