/*
 * Holds a card's holder name, number, validation code, due date and address id as strings. They
 * are set once in the constructor and can be written out as a JSONObject. Because the class is
 * Serializable, Java serialization writes these values, including number and validation code,
 * along with the object.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class CreditCard implements Serializable {

    private String holderName;
    private String cardNumber;
    private String validationCode;
    private String dueDate;
    private String addressId;

    public CreditCard(String holderName, String cardNumber, String validationCode, String dueDate, String addressId) {
        this.holderName = holderName;
        this.cardNumber = cardNumber;
        this.validationCode = validationCode;
        this.dueDate = dueDate;
        this.addressId = addressId;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getAddressId() {
        return addressId;
    }

    /**
     * Null fields are left out rather than written as JSON null. For example, a card built with a
     * null addressId yields an object with only four keys.
     */
    public JSONObject toJsonObject() throws Exception{

        JSONObject result = new JSONObject();
        if(holderName !=null){
            result.put("holderName", holderName);
        }
        if(cardNumber !=null){
            result.put("cardNumber", cardNumber);
        }
        if(validationCode !=null){
            result.put("validationCode", validationCode);
        }
        if(dueDate !=null){
            result.put("dueDate", dueDate);
        }
        if(addressId !=null){
            result.put("addressId", addressId);
        }
        return result;
    }
}
