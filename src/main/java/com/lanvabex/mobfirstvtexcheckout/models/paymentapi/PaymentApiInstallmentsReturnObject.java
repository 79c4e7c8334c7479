/*
 * Parses a response holding a total "value" and an "installments" array, turning each element into
 * a PaymentApiInstallment, and gives the price for a chosen number of installments through
 * valueWithInterest.
 */
package com.lanvabex.mobfirstvtexcheckout.models.paymentapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentApiInstallmentsReturnObject implements Serializable {
  private long value;
  private List<PaymentApiInstallment> installments;

  public PaymentApiInstallmentsReturnObject(long value, List<PaymentApiInstallment> installments) {
    this.value = value;
    this.installments = installments;
  }

  public PaymentApiInstallmentsReturnObject(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("null")) {
      throw new Exception();
    }

    List<PaymentApiInstallment> rv = new ArrayList<PaymentApiInstallment>();

    JSONObject doc = new JSONObject(jsonSTR);
    JSONArray jsonArray = doc.getJSONArray("installments");
    for (int i = 0; i < jsonArray.length(); i++) {
      PaymentApiInstallment currentValue = new PaymentApiInstallment(jsonArray.getJSONObject(i).toString());
      rv.add(currentValue);
    }
    // Both "installments" and "value" are required keys.
    this.value = doc.getLong("value");
    this.installments = rv;
  }

  public long value() { return this.value; }
  public List<PaymentApiInstallment> installments() { return this.installments; }

  /**
   * Works only when exactly one installment entry exists. It returns the per-installment value
   * times the quantity of the first option whose quantity matches, so quantity 3 with value 3400
   * gives 10200. It throws when no option matches.
   */
  public long valueWithInterest(int quantity) throws Exception {
    if (this.installments.size() != 1) {
      throw new Exception();
    }

    for (PaymentApiOption currentOption : this.installments.get(0).options()) {
      if (currentOption.quantity() == quantity) {
        return currentOption.value() * currentOption.quantity();
      }
    }
    throw new Exception();
  }

}
