/*
 * Holds one payment line of a placed order: payment system, amount, reference amount, installment
 * count and interest rate. It is built either directly or from a JSON string. The JSON form reads
 * only the first three values, so the installment count and interest rate are filled in afterwards
 * through the setters, as PlaceOrderReturnObject.setInstallmentData does for the first payment.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Payment implements Serializable {
    private String paymentSystem;
    private long value;
    private long referenceValue;
    private int installmentCount;
    private long interestRate;

    public Payment(String paymentSystem, long value, long referenceValue, int installmentCount, long interestRate) {
        this.paymentSystem = paymentSystem;
        this.value = value;
        this.referenceValue = referenceValue;
        this.installmentCount = installmentCount;
        this.interestRate = interestRate;
    }

    /**
     * Null, empty, or the text null in any case is rejected with a bare Exception. paymentSystem,
     * value and referenceValue must all be present or org.json throws, and installmentCount and
     * interestRate stay 0.
     */
    public Payment(String jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception();
        }
        if (jsonObject.equalsIgnoreCase("null") || jsonObject.equalsIgnoreCase("")) {
            throw new Exception();
        }

        JSONObject object = new JSONObject(jsonObject);

        paymentSystem = object.getString("paymentSystem");
        value = object.getLong("value");
        referenceValue = object.getLong("referenceValue");
    }

    public String paymentSystem() {
        return paymentSystem;
    }

    public long value() {
        return value;
    }

    public long referenceValue() {
        return referenceValue;
    }

    public int installmentCount() {
        return installmentCount;
    }

    public long interestRate() {
        return interestRate;
    }

    public void setInstallmentCount(int installmentCount) {
        this.installmentCount = installmentCount;
    }

    public void setInterestRate(long interestRate) {
        this.interestRate = interestRate;
    }
}
