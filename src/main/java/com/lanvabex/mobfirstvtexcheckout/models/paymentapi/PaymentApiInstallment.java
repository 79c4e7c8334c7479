/*
 * Groups the installment options of one entry, parsed from a JSON object whose "options" array
 * holds one PaymentApiOption object per element.
 */
package com.lanvabex.mobfirstvtexcheckout.models.paymentapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentApiInstallment implements Serializable {
  private List<PaymentApiOption> options;

  public PaymentApiInstallment(List<PaymentApiOption> options) {
    this.options = options;
  }

  public PaymentApiInstallment(String jsonSTR) throws Exception {
    if (jsonSTR == null) {
      throw new Exception();
    }

    if (jsonSTR.equalsIgnoreCase("null")) {
      throw new Exception();
    }

    List<PaymentApiOption> rv = new ArrayList<PaymentApiOption>();

    JSONObject doc = new JSONObject(jsonSTR);
    // The "options" key is required; each element must be an object, and an element that fails in
    // PaymentApiOption aborts the whole parse, while an empty array gives an empty list.
    JSONArray jsonArray = doc.getJSONArray("options");
    for (int i = 0; i < jsonArray.length(); i++) {
      PaymentApiOption currentValue = new PaymentApiOption(jsonArray.getJSONObject(i).toString());
      rv.add(currentValue);
    }
    this.options = rv;
  }

  public List<PaymentApiOption> options() { return this.options; }
}
