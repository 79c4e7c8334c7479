/*
 * Reads a card validation rule from a JSON object string. The rule is two regex and mask string
 * pairs plus four use flags. Absent keys leave the strings null and the flags false, and the
 * source text is kept for getJsonString.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class Validator implements Serializable {

    private String regex;
    private String mask;
    private String cardCodeRegex;
    private String cardCodeMask;
    private boolean useCvv;
    private boolean useExpirationDate;
    private boolean useCardHolderName;
    private boolean useBillingAddress;

    private String jsonString;


    /**
     * A null input or the literal text null in any case throws at once. After that, malformed JSON
     * or a flag value that getBoolean cannot read throws out of the constructor, and no instance
     * is left.
     */
    public Validator(String jsonString) throws Exception {
        if(jsonString == null){
            throw new Exception("json string cannot be null");
        }

        if(jsonString.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }


        JSONObject json = new JSONObject(jsonString);


        // Keys are read only when present, since getString and getBoolean throw for a missing key.
        if(json.has("regex")){
            this.regex = json.getString("regex");
        }

        if(json.has("mask")){
            this.mask = json.getString("mask");
        }

        if(json.has("cardCodeRegex")){
            this.cardCodeRegex = json.getString("cardCodeRegex");
        }

        if(json.has("cardCodeMask")){
            this.cardCodeMask = json.getString("cardCodeMask");
        }

        // getBoolean accepts JSON booleans or the words true and false as strings, in any case.
        if(json.has("useCvv")){
            this.useCvv = json.getBoolean("useCvv");
        }

        if(json.has("useExpirationDate")){
            this.useExpirationDate = json.getBoolean("useExpirationDate");
        }

        if(json.has("useCardHolderName")){
            this.useCardHolderName = json.getBoolean("useCardHolderName");
        }

        if(json.has("useBillingAddress")){
            this.useBillingAddress = json.getBoolean("useBillingAddress");
        }

        // Stored last, so it is set only when every key above parsed.
        this.jsonString = jsonString;
    }

    public String getRegex() {
        return regex;
    }

    public String getMask() {
        return mask;
    }

    public String getCardCodeRegex() {
        return cardCodeRegex;
    }

    public String getCardCodeMask() {
        return cardCodeMask;
    }

    public boolean isUseCvv() {
        return useCvv;
    }

    public boolean isUseExpirationDate() {
        return useExpirationDate;
    }

    public boolean isUseCardHolderName() {
        return useCardHolderName;
    }

    public boolean isUseBillingAddress() {
        return useBillingAddress;
    }

    /**
     * Returns the input text unchanged, not a rebuilt JSON string.
     */
    public String getJsonString() {
        return jsonString;
    }
}
