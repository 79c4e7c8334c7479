/*
 * Holds a user's profile as seven string fields, built from direct values or from the first object
 * in a JSON array, and written back with the same keys by toJsonObject.
 */
package com.lanvabex.mobfirstvtexcheckout.models.masterdataapi;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfile implements Serializable {
  private String id;
  private String email;
  private String firstName;
  private String lastName;
  private String document;
  private String documentType;
  private String phone;

  public UserProfile(String id, String email, String firstName, String lastName, String document, String documentType, String phone) {
    this.id = id;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.document = document;
    this.documentType = documentType;
    this.phone = phone;
  }

  /**
   * Rejects null, "null" in any casing and the empty string before parsing; the text must be an
   * array, not a single object, or the JSONArray constructor throws.
   */
  public UserProfile(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("null")) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("")) {
      throw new Exception();
    }

    JSONArray jsonArray = new JSONArray(jsonSTR);
    // An empty array has no profile to read, so it fails here; with several elements only the
    // first is used and the rest are ignored.
    if (jsonArray.length() == 0) {
      throw new Exception();
    }

    JSONObject json = jsonArray.getJSONObject(0);

    // Missing keys leave their fields null.
    this.id = json.optString("id", null);
    this.email = json.optString("email", null);
    this.firstName = json.optString("firstName", null);
    this.lastName = json.optString("lastName", null);
    this.document = json.optString("document", null);
    this.documentType = json.optString("documentType", null);
    this.phone = json.optString("phone", null);
  }

  public String id() { return this.id; }
  public String email() { return this.email; }
  public String firstName() { return this.firstName; }
  public String lastName() { return this.lastName; }
  public String document() { return this.document; }
  public String documentType() { return this.documentType; }
  public String phone() { return this.phone; }

  /**
   * Null fields are dropped from the result because put with a null value removes the key.
   */
  public JSONObject toJsonObject() throws Exception {
    JSONObject rv = new JSONObject();

    rv.put("id", this.id);
    rv.put("email", this.email);
    rv.put("firstName", this.firstName);
    rv.put("lastName", this.lastName);
    rv.put("document", this.document);
    rv.put("documentType", this.documentType);
    rv.put("phone", this.phone);

    return rv;
  }
}
