/*
 * Parses a message JSON object into code, text and status strings and keeps the raw text. Null or
 * the text "null" is rejected, and absent keys leave their fields null.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class Message implements Serializable {
    private String code;
    private String text;
    private  String status;
    private String jsonString;

    public Message(String json) throws Exception {
        if(json == null){
            throw new Exception("json string cannot be null");
        }
        if(json.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }

        JSONObject jsonObject = new JSONObject(json);

        // Each field is read only when its key exists, so a message carrying just "text" still
        // builds, with code and status null.
        if(jsonObject.has("code")){
            this.code = jsonObject.getString("code");
        }
        if(jsonObject.has("text")){
            this.text = jsonObject.getString("text");
        }
        if(jsonObject.has("status")){
            this.status = jsonObject.getString("status");
        }
        // Stores the input unchanged, including any keys this class does not read.
        this.jsonString = json;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    public String getJsonString() {
        return jsonString;
    }
}
