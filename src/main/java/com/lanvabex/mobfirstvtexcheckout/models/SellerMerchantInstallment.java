/*
 * Holds one installment plan: an id, the number of installments, whether interest applies, the
 * interest rate, a value and a total. It can be built from its fields or parsed from a JSON
 * string, and it is read through plain accessors with no setters.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;

import org.json.JSONObject;

public class SellerMerchantInstallment implements Serializable {

    private String id;
    private int count;
    private boolean hasInterestRate;
    private long interestRate;
    private long value;
    private long total;

    public SellerMerchantInstallment(String id, int count, boolean hasInterestRate, long interestRate, long value, long total) {
        this.id = id;
        this.count = count;
        this.hasInterestRate = hasInterestRate;
        this.interestRate = interestRate;
        this.value = value;
        this.total = total;
    }

    /**
     * Rejects null, empty or the text null with a bare Exception. All six keys are required;
     * org.json throws if one is missing or cannot be converted, for example a count given as text
     * that is not a number.
     */
    public SellerMerchantInstallment(String jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception();
        }
        if (jsonObject.equalsIgnoreCase("null") || jsonObject.equalsIgnoreCase("")) {
            throw new Exception();
        }

        JSONObject object = new JSONObject(jsonObject);

        id = object.getString("id");
        count = object.getInt("count");
        hasInterestRate = object.getBoolean("hasInterestRate");
        interestRate = object.getLong("interestRate");
        value = object.getLong("value");
        total = object.getLong("total");
    }

    public String id() {
        return id;
    }

    public int count() {
        return count;
    }

    public boolean hasInterestRate() {
        return hasInterestRate;
    }

    public long interestRate() {
        return interestRate;
    }

    public long value() {
        return value;
    }

    public long total() {
        return total;
    }
}
