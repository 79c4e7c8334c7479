/*
 * Models the response to placing an order: the list of orders plus transaction data whose merchant
 * transactions carry payments. The JSON constructor parses both parts and keeps the raw response
 * text. validate checks that the response has exactly one order, one merchant transaction and one
 * payment, and setInstallmentData writes installment details onto that first payment.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceOrderReturnObject implements Serializable {
    private TransactionData transactionData;
    private List<Order> orders;
    /**
     * Set only by the JSON constructor; an object built from parts returns null from
     * getJsonString.
     */
    private String jsonString;

    public PlaceOrderReturnObject(TransactionData transactionData, List<Order> orders) {
        this.transactionData = transactionData;
        this.orders = orders;
    }

    public PlaceOrderReturnObject(String jsonObject) throws Exception {
        if(jsonObject == null) {
            throw new Exception();
        }
        if(jsonObject.equalsIgnoreCase("null") || jsonObject.equalsIgnoreCase("")) {
            throw new Exception();
        }

        List<Order> orders = new ArrayList<>();

        JSONObject object = new JSONObject(jsonObject);

        JSONArray ordersJsonArray = object.getJSONArray("orders");

        for (int j = 0; j < ordersJsonArray.length(); j++){
            orders.add(new Order(ordersJsonArray.getJSONObject(j).toString()));
        }

        // Parsed after the orders, so a malformed order throws before transactionData is examined.
        // The raw text is stored only once both parts have parsed.
        TransactionData transactionData = new TransactionData(object.getJSONObject("transactionData").toString());

        this.jsonString = jsonObject;

        this.transactionData = transactionData;
        this.orders = orders;
    }

    public TransactionData transactionData() {
        return transactionData;
    }

    public List<Order> orders() {
        return orders;
    }

    /**
     * Touches only the first payment of the first merchant transaction and does nothing when
     * either list is empty. When validate returns true, that payment is the only one.
     */
    public void setInstallmentData(int installmentCount, long interestRate) {
        if (transactionData.merchantTransactions().size() > 0) {
            MerchantTransaction merchantTransaction = transactionData.merchantTransactions().get(0);
            if (merchantTransaction.payments().size() > 0) {
                Payment payment = merchantTransaction.payments().get(0);
                payment.setInstallmentCount(installmentCount);
                payment.setInterestRate(interestRate);
            }
        }
    }

    public boolean validate() {
        if (orders.size() == 0 || orders.size() > 1) {
            return false;
        }

        if (transactionData.merchantTransactions().size() == 0 || transactionData.merchantTransactions().size() > 1) {
            return false;
        }

        if (transactionData.merchantTransactions().get(0).payments().size() == 0 || transactionData.merchantTransactions().get(0).payments().size()>1) {
            return false;
        }

        return true;
    }

    public String getJsonString() {
        return jsonString;
    }
}
