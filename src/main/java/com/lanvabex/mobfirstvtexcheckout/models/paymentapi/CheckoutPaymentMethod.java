/*
 * Parses one payment method object into its numeric id, its name and an availability flag, none of
 * which change after construction.
 */
package com.lanvabex.mobfirstvtexcheckout.models.paymentapi;

import java.io.Serializable;

import org.json.JSONObject;

public class CheckoutPaymentMethod implements Serializable {
  private int id;
  private String name;
  private boolean isAvailable;

  public CheckoutPaymentMethod(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    // Only the exact lowercase "null" is caught here; empty text, malformed JSON or a missing key
    // fails in org.json instead, because all three keys are required.
    if (jsonSTR.equals("null")) {
      throw new Exception();
    }

    JSONObject mainObject = new JSONObject(jsonSTR);
    this.id = mainObject.getInt("id");
    this.name = mainObject.getString("name");
    this.isAvailable = mainObject.getBoolean("isAvailable");
  }

  public int id() {
    return this.id;
  }

  public String name() {
    return this.name;
  }

  public boolean isAvailable() {
    return this.isAvailable;
  }
}
