/*
 * Holds one saved address as thirteen string fields, built either from direct values or by parsing
 * the text of a JSON object, and turned back into a JSONObject by toJsonObject with the same key
 * names. Because parsing and output use matching keys, an address that is parsed and then written
 * out keeps every field that was present. UserAddresses and CreditCard build instances by passing
 * the text of each nested JSON object to the string constructor.
 */
package com.lanvabex.mobfirstvtexcheckout.models.masterdataapi;

import java.io.Serializable;

import org.json.JSONObject;

public class UserAddress implements Serializable {
  private String id;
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

  public UserAddress(String id, String addressType, String receiverName, String addressId, String postalCode, String city, String state, String country, String street, String number, String neighborhood, String complement, String reference) {
    this.id = id;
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
  }

  /**
   * Rejects null, the text "null" in any casing and the empty string with a message-less Exception
   * before parsing; malformed JSON fails inside the JSONObject constructor instead.
   */
  public UserAddress(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("null")) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("")) {
      throw new Exception();
    }

    // Each key is optional: a missing key leaves its field null, and a non-string value such as
    // the number 42 is stored as its text "42".
    JSONObject json = new JSONObject(jsonSTR);
    this.id = json.optString("id", null);
    this.addressType = json.optString("addressType", null);
    this.receiverName = json.optString("receiverName", null);
    this.addressId = json.optString("addressId", null);
    this.postalCode = json.optString("postalCode", null);
    this.city = json.optString("city", null);
    this.state = json.optString("state", null);
    this.country = json.optString("country", null);
    this.street = json.optString("street", null);
    this.number = json.optString("number", null);
    this.neighborhood = json.optString("neighborhood", null);
    this.complement = json.optString("complement", null);
    this.reference = json.optString("reference", null);
  }

  public String id() { return this.id; }
  public String addressType() { return this.addressType; }
  public String receiverName() { return this.receiverName; }
  public String addressId() { return this.addressId; }
  public String postalCode() { return this.postalCode; }
  public String city() { return this.city; }
  public String state() { return this.state; }
  public String country() { return this.country; }
  public String street() { return this.street; }
  public String number() { return this.number; }
  public String neighborhood() { return this.neighborhood; }
  public String complement() { return this.complement; }
  public String reference() { return this.reference; }

  /**
   * Builds a fresh object on each call with the same keys the parsing constructor reads; because
   * put with a null value removes the key, null fields are left out of the output rather than
   * written as JSON null.
   */
  public JSONObject toJsonObject() throws Exception {
    JSONObject rv = new JSONObject();

    rv.put("id", this.id);
    rv.put("addressType", this.addressType);
    rv.put("receiverName", this.receiverName);
    rv.put("addressId", this.addressId);
    rv.put("postalCode", this.postalCode);
    rv.put("city", this.city);
    rv.put("state", this.state);
    rv.put("country", this.country);
    rv.put("street", this.street);
    rv.put("number", this.number);
    rv.put("neighborhood", this.neighborhood);
    rv.put("complement", this.complement);
    rv.put("reference", this.reference);

    return rv;
  }
}
