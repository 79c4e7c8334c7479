/*
 * Wraps the list of installment options from a simulation's paymentData object, built either from
 * a ready list or by parsing the installmentOptions array element by element.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentData implements Serializable {
    private List<InstallmentOption> installmentOptions;
    public PaymentData(List<InstallmentOption> installmentOptions) {
        this.installmentOptions = installmentOptions;
    }

    public PaymentData(String jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception();
        }
        if (jsonObject.equalsIgnoreCase("null") || jsonObject.equalsIgnoreCase("")) {
            throw new Exception();
        }
        List<InstallmentOption> installmentOptions = new ArrayList<>();

        JSONObject object = new JSONObject(jsonObject);
        // A missing installmentOptions key throws, and an empty array gives an empty list. Each
        // element is turned back into text and parsed by the InstallmentOption string constructor,
        // so one bad entry fails the whole object.
        JSONArray jsonArray = object.getJSONArray("installmentOptions");

        for (int i = 0; i < jsonArray.length(); i++){
            installmentOptions.add(new InstallmentOption(jsonArray.getJSONObject(i).toString()));
        }

        this.installmentOptions = installmentOptions;
    }

    public List<InstallmentOption> installmentOptions() {
        return installmentOptions;
    }
}
