package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One entry of the order form's totalizers, such as "Items", "Discounts" or "Shipping". The value
 * is in cents and may be negative for discounts. A missing id or name stays null and a missing
 * value stays 0.
 */
public class Totalizer implements Serializable {
    private String id;
    private String name;
    private long value;

    /**
     * Throws for null, for the text "null" in any case, and for text that is not a JSON object.
     */
    public Totalizer(String json) throws Exception {
        if (json == null) {
            throw new Exception("json string cannot be null");
        }
        if (json.equalsIgnoreCase("null")) {
            throw new Exception("json string cannot be null");
        }

        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.has("id")) {
            this.id = jsonObject.getString("id");
        }
        if (jsonObject.has("name")) {
            this.name = jsonObject.getString("name");
        }
        // getLong cuts a fractional value to its whole part, so 10.9 becomes 10.
        if (jsonObject.has("value")) {
            this.value = jsonObject.getLong("value");
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }
}
