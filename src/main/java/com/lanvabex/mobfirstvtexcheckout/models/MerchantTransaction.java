package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The receipt for the possible payment operation.
 */
public class MerchantTransaction implements Serializable {
    private String transactionId;
    private String merchantName;
    private List<Payment> payments;

    /**
     * Creates a {@link MerchantTransaction} object.
     *
     * @param transactionId The order group id.
     * @param merchantName The merchant name.
     * @param payments Each payment used for the transaction.
     */
    public MerchantTransaction(final String transactionId, final String merchantName,
                               final List<Payment> payments) {
        this.transactionId = transactionId;
        this.merchantName = merchantName;
        this.payments = payments;
    }

    /**
     * Creates a {@link MerchantTransaction} object.
     *
     * @param merchantTransactionString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public MerchantTransaction(final String merchantTransactionString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(merchantTransactionString == null) { throw new Exception(); }
        else if(merchantTransactionString.equalsIgnoreCase("null") || merchantTransactionString.equalsIgnoreCase("")) { throw new Exception(); }

        final List<Payment> payments = new ArrayList<>();
        final JSONObject jsonData = new JSONObject(merchantTransactionString);

        // The payments array is required; each entry goes through the Payment string constructor,
        // so one bad entry fails the whole transaction.
        JSONArray paymentsArray = jsonData.getJSONArray("payments");
        for(int i=0; i < paymentsArray.length(); i++) {
            JSONObject object = paymentsArray.getJSONObject(i);

            payments.add(new Payment(object.toString()));
        }

        // Both strings are required; getString throws when either key is absent.
        this.transactionId = jsonData.getString("transactionId");
        this.merchantName = jsonData.getString("merchantName");
        this.payments = payments;

    }

    /**
     * The order group id.
     *
     * @return The order group id.
     */
    public String transactionId() {
        return this.transactionId;
    }

    /**
     * The merchant name.
     *
     * @return The merchant name.
     */
    public String merchantName() {
        return this.merchantName;
    }

    /**
     * Each payment used for the transactions.
     *
     * @return Each payment used for the transactions.
     */
    public List<Payment> payments() {
        return this.payments;
    }

    /**
     * Returns the merchant transaction as a JSON object.
     *
     * @return The merchant transaction as a JSON object.
     * @throws Exception An occurred JSON-exception.
     */
    public JSONObject toJsonObject() throws Exception {

        JSONObject merchantTransactionJson = new JSONObject();

        // Writes transactionId under "id" and leaves out payments, so the output does not have the
        // shape the string constructor reads, which expects "transactionId" and "payments".
        merchantTransactionJson.put("id", this.transactionId);
        merchantTransactionJson.put("merchantName", this.merchantName);

        return merchantTransactionJson;
    }
}
