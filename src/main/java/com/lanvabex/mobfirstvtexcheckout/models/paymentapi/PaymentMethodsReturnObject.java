/*
 * Turns a top-level JSON array of payment method objects into a list of CheckoutPaymentMethod,
 * kept in array order.
 */
package com.lanvabex.mobfirstvtexcheckout.models.paymentapi;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentMethodsReturnObject implements Serializable {
  public ArrayList<CheckoutPaymentMethod> paymentMethods;

  public PaymentMethodsReturnObject(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equals("null")) {
      throw new Exception();
    }

    // An empty array gives an empty list, and an element that is not an object or lacks a required
    // key aborts the whole parse.
    JSONArray mainArray = new JSONArray(jsonSTR);

    this.paymentMethods = new ArrayList<CheckoutPaymentMethod>();

    for (int i = 0; i < mainArray.length(); i++) {
      JSONObject currentObject = mainArray.getJSONObject(i);
      this.paymentMethods.add(new CheckoutPaymentMethod(currentObject.toString()));
    }
  }
}
