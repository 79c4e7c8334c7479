/*
 * Carries card and billing data for a payment, built from JSON text or from direct values. toJson
 * writes the data back with the same keys and nests the address through UserAddress.toJsonObject.
 * SendPaymentBody places that output under its "fields" key.
 */
package com.lanvabex.mobfirstvtexcheckout.models.paymentapi;

import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;

import java.io.Serializable;

import org.json.JSONObject;

public class CreditCard implements Serializable {
  private String holderName;
  private String cardNumber;
  private String validationCode;
  private String dueDate;
  private String document;
  private String accountId;
  private UserAddress address;
  private String callbackUrl;

  public CreditCard(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equals("null")) {
      throw new Exception();
    }

    // Every key except accountId is required, and the parse fails when one is absent; "address"
    // must be a JSON object, and its text is parsed by the UserAddress string constructor.
    JSONObject mainObject = new JSONObject(jsonSTR);
    this.holderName = mainObject.getString("holderName");
    this.cardNumber = mainObject.getString("cardNumber");
    this.validationCode = mainObject.getString("validationCode");
    this.dueDate = mainObject.getString("dueDate");
    this.document = mainObject.getString("document");
    // Without this key accountId stays null, and toJson then leaves it out.
    if (mainObject.has("accountId")) {
      this.accountId = mainObject.getString("accountId");
    }
    this.address = new UserAddress(mainObject.getJSONObject("address").toString());
    this.callbackUrl = mainObject.getString("callbackUrl");
  }

  public CreditCard(String holderName, String cardNumber, String validationConde, String dueDate, String document,
                    String accountId, UserAddress address, String callbackUrl) {
    this.holderName = holderName;
    this.cardNumber = cardNumber;
    this.validationCode = validationConde;
    this.dueDate = dueDate;
    this.document = document;
    this.accountId = accountId;
    this.address = address;
    this.callbackUrl = callbackUrl;
  }

  public String holderName() {
    return this.holderName;
  }

  public String cardNumber() {
    return this.cardNumber;
  }

  public String validationConde() {
    return this.validationCode;
  }

  public String dueDate() {
    return this.dueDate;
  }

  public String document() {
    return this.document;
  }

  public String accountId() { return this.accountId; }

  public UserAddress address() {
    return this.address;
  }

  public String callbackUrl() {
    return this.callbackUrl;
  }

  /**
   * The address must be non-null because its toJsonObject is called directly; accountId is written
   * only when set, and any other null field disappears because put with a null value removes the
   * key.
   */
  public JSONObject toJson() throws Exception {
    JSONObject rv = new JSONObject();

    rv.put("holderName", this.holderName);
    rv.put("cardNumber", this.cardNumber);
    rv.put("validationCode", this.validationCode);
    rv.put("dueDate", this.dueDate);
    rv.put("document", this.document);
    if (this.accountId != null) {
      rv.put("accountId", this.accountId);
    }
    rv.put("address", this.address.toJsonObject());
    rv.put("callbackUrl", this.callbackUrl);

    return rv;
  }
}
