package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Available installment data for the specified installment count.
 */
public class Installment implements Serializable {

    private int count;
    private boolean hasInterestRate;
    private long interestRate;
    private long value;
    private long total;
    private List<SellerMerchantInstallment> sellerMerchantInstallments;

    /**
     * Creates an {@link Installment} object.
     *
     * @param count                      The installment count.
     * @param hasInterestRate            A Boolean whether the installment has an interest rate.
     * @param interestRate               The interest rate for the specified installment count in percent.
     * @param value                      The value of each installment.
     * @param total                      The total including all installments.
     * @param sellerMerchantInstallments Available installment data for specific merchants.
     */
    public Installment(final int count, final boolean hasInterestRate, final long interestRate, final long value,
                       final long total, final List<SellerMerchantInstallment> sellerMerchantInstallments) {
        this.count = count;
        this.hasInterestRate = hasInterestRate;
        this.interestRate = interestRate;
        this.value = value;
        this.total = total;
        this.sellerMerchantInstallments = sellerMerchantInstallments;
    }

    /**
     * Creates an {@link Installment} object.
     *
     * @param installmentString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public Installment(final String installmentString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(installmentString == null) { throw new Exception(); }
        else if(installmentString.equalsIgnoreCase("null") || installmentString.equalsIgnoreCase("")) { throw new Exception(); }

        final List<SellerMerchantInstallment> sellerMerchantInstallments = new ArrayList<>();
        final JSONObject jsonData = new JSONObject(installmentString);

        // The array is required; an empty one gives an empty list. Each entry goes through the
        // SellerMerchantInstallment string constructor, so one bad entry fails the whole
        // installment.
        JSONArray sellerMerchantInstallmentsArray = jsonData.getJSONArray("sellerMerchantInstallments");
        for(int i = 0; i < sellerMerchantInstallmentsArray.length(); i++) {
            JSONObject object = sellerMerchantInstallmentsArray.getJSONObject(i);

            sellerMerchantInstallments.add(new SellerMerchantInstallment(object.toString()));
        }

        // Every scalar field is required; getInt, getBoolean and getLong throw when a key is
        // absent.
        this.count = jsonData.getInt("count");
        this.hasInterestRate = jsonData.getBoolean("hasInterestRate");
        this.interestRate = jsonData.getLong("interestRate");
        this.value = jsonData.getLong("value");
        // Stored as received; nothing here checks that total equals value times count or agrees
        // with interestRate.
        this.total = jsonData.getLong("total");
        this.sellerMerchantInstallments = sellerMerchantInstallments;
    }

    /**
     * The installment count.
     *
     * @return The installment count.
     */
    public int count() {
        return this.count;
    }

    /**
     * A Boolean whether the installment has interest rate.
     *
     * @return A Boolean whether the installment has interest rate.
     */
    public boolean hasInterestRate() {
        return this.hasInterestRate;
    }

    /**
     * The interest rate for the specified installment count in percent.
     *
     * @return The interest rate for the specified installment count in percent.
     */
    public long interestRate() {
        return this.interestRate;
    }

    /**
     * The value of each installment.
     *
     * @return The value of each installment.
     */
    public long value() {
        return this.value;
    }

    /**
     * The total including all installments.
     *
     * @return The total including all installments.
     */
    public long total() {
        return this.total;
    }

    /**
     * Available installment data for specific sellers.
     *
     * @return Available installment data for specific sellers.
     */
    public List<SellerMerchantInstallment> sellerMerchantInstallments() {
        // Returns the stored list itself, so changes made by the caller change this installment.
        return this.sellerMerchantInstallments;
    }
}
