/*
 * Holds one installment choice, built directly or from a JSON object: the number of installments,
 * the value of each installment, which valueWithInterest multiplies by that number, and an
 * interest rate.
 */
package com.lanvabex.mobfirstvtexcheckout.models.paymentapi;

import java.io.Serializable;

import org.json.JSONObject;

public class PaymentApiOption implements Serializable {
  private int quantity;
  private long value;
  private long interestRate;

  public PaymentApiOption(int quantity, long value, long interestRate) {
    this.quantity = quantity;
    this.value = value;
    this.interestRate = interestRate;
  }

  public PaymentApiOption(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("null")) {
      throw new Exception();
    }

    // All three keys are required and must be numeric, or the org.json getters throw.
    JSONObject json = new JSONObject(jsonSTR);
    this.quantity = json.getInt("quantity");
    this.value = json.getLong("value");
    this.interestRate = json.getLong("interestRate");
  }

  public int quantity() { return this.quantity; }
  public long value() { return this.value; }
  public long interestRate() { return this.interestRate; }

}
