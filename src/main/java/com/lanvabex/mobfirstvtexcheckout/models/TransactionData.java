/*
 * Wraps the merchant transactions of a placed-order response, built either from a list or by
 * parsing the merchantTransactions array of a JSON string.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionData implements Serializable {
    private List<MerchantTransaction> merchantTransactions;

    public TransactionData(List<MerchantTransaction> merchantTransactions) {
        this.merchantTransactions = merchantTransactions;
    }

    public TransactionData(String jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception();
        }
        if (jsonObject.equalsIgnoreCase("null") || jsonObject.equalsIgnoreCase("")) {
            throw new Exception();
        }
        List<MerchantTransaction> merchantTransactions = new ArrayList<>();

        JSONObject object = new JSONObject(jsonObject);

        // The key is required. An empty array yields an empty list, which
        // PlaceOrderReturnObject.validate rejects and setInstallmentData skips. Each element is
        // re-serialized and parsed by the MerchantTransaction string constructor.
        JSONArray jsonArray = object.getJSONArray("merchantTransactions");

        for (int i = 0; i < jsonArray.length(); i++) {
            merchantTransactions.add(new MerchantTransaction(jsonArray.getJSONObject(i).toString()));
        }

        this.merchantTransactions = merchantTransactions;
    }

    public List<MerchantTransaction> merchantTransactions() {
        return merchantTransactions;
    }
}
