package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The installment options available for the specified merchant.
 */
public class InstallmentOption implements Serializable {

    private String paymentSystem;
    private String bin;
    private String paymentName;
    private String paymentGroupName;
    private long value;
    private List<Installment> installments;
    /**
     * These five fields are never read from JSON; they start at zero or false and change only
     * through selectInstallmentCount and the two setters.
     */
    private int selectedInstallmentCount;
    private long selectedInterestRate;
    private long valueWithInterest;
    private long referenceValue;
    private boolean installmentCountSelected;

    /**
     * Creates an {@link InstallmentOption} object.
     *
     * @param paymentSystem           The code of the payment system.
     * @param bin                     The bin being used.
     * @param paymentName             The payment name.
     * @param paymentGroupName        The payment group name.
     * @param value                   The value to be paid.
     * @param installmentCountOptions Each installment available for the specified merchant.
     */
    public InstallmentOption(final String paymentSystem, final String bin, final String paymentName,
                             final String paymentGroupName, final long value,
                             final List<Installment> installmentCountOptions) {
        this.paymentSystem = paymentSystem;
        this.bin = bin;
        this.paymentName = paymentName;
        this.paymentGroupName = paymentGroupName;
        this.value = value;
        this.installments = installmentCountOptions;
        this.selectedInstallmentCount = 0;
        this.selectedInterestRate = 0;
        this.valueWithInterest = 0;
        this.referenceValue = 0;
        this.installmentCountSelected = false;
    }

    /**
     * Creates an {@link InstallmentOption} object.
     *
     * @param installmentOptionString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public InstallmentOption(final String installmentOptionString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(installmentOptionString == null) { throw new Exception(); }
        else if(installmentOptionString.equalsIgnoreCase("null") || installmentOptionString.equalsIgnoreCase("")) { throw new Exception(); }

        final List<Installment> installments = new ArrayList<>();

        final JSONObject jsonData = new JSONObject(installmentOptionString);

        // The installments array is required; each entry is parsed by the Installment string
        // constructor, so one bad entry fails the whole option.
        JSONArray installmentsArray = jsonData.getJSONArray("installments");
        for(int i=0; i < installmentsArray.length(); i++) {
            JSONObject object = installmentsArray.getJSONObject(i);

            installments.add(new Installment(object.toString()));
        }

        // All four strings and the value are required; getString and getLong throw when a key is
        // absent.
        this.paymentSystem = jsonData.getString("paymentSystem");
        this.bin = jsonData.getString("bin");
        this.paymentName = jsonData.getString("paymentName");
        this.paymentGroupName = jsonData.getString("paymentGroupName");
        this.value = jsonData.getLong("value");
        this.installments = installments;
        this.selectedInstallmentCount = 0;
        this.selectedInterestRate = 0;
        this.valueWithInterest = 0;
        this.referenceValue = 0;
        this.installmentCountSelected = false;

    }

    /**
     * Selects an available installment count.
     *
     * @param installmentCount The desired installment count.
     */
    public void selectInstallmentCount(final int installmentCount) {
        // The count is stored even when no installment matches it. Then selectedInterestRate keeps
        // its earlier value, zero if nothing was selected before, and installmentCountSelected
        // still becomes true.
        this.selectedInstallmentCount = installmentCount;
        for(Installment installment: this.installments) {
            // If several installments share a count, the first one in list order supplies the
            // rate.
            if(installment.count() == installmentCount) {
                this.selectedInterestRate = installment.interestRate();
                break;
            }
        }
        this.installmentCountSelected = true;
    }

    /**
     * Sets the calculated value with interest.
     *
     * @param valueWithInterest The calculated value with interest.
     */
    public void setValueWithInterest(final long valueWithInterest) {
        // Nothing here computes this value; the caller supplies it, and toJsonObject writes it
        // under "value".
        this.valueWithInterest = valueWithInterest;
    }

    /**
     * Sets the calculated reference value.
     *
     * @param referenceValue The calculated reference value.
     */
    public void setReferenceValue(final long referenceValue) {
        this.referenceValue = referenceValue;
    }

    /**
     * The code of the payment system.
     *
     * @return The code of the payment system.
     */
    public String paymentSystem() {
        return this.paymentSystem;
    }

    /**
     * The bin being used.
     *
     * @return The bin being used.
     */
    public String bin() {
        return this.bin;
    }

    /**
     * The payment name.
     *
     * @return The payment name.
     */
    public String paymentName() {
        return this.paymentName;
    }

    /**
     * The payment group name.
     *
     * @return The payment group name.
     */
    public String paymentGroupName() {
        return this.paymentGroupName;
    }

    /**
     * The value to be paid.
     *
     * @return The value to be paid.
     */
    public long value() {
        return this.value;
    }

    /**
     * Each installment available for the specified merchant.
     *
     * @return Each installment available for the specified merchant.
     */
    public List<Installment> installments() {
        // Returns the stored list itself, so changes made by the caller change this option.
        return this.installments;
    }

    /**
     * The currently selected installment count.
     *
     * @return The currently selected installment count.
     */
    public int selectedInstallmentCount() {
        return this.selectedInstallmentCount;
    }

    /**
     * The currently selected interest rate.
     *
     * @return The currently selected interest rate.
     */
    public long selectedInterestRate() {
        return this.selectedInterestRate;
    }

    /**
     * The calculated value with interest.
     *
     * @return The calculated value with interest.
     */
    public long valueWithInterest() {
        return this.valueWithInterest;
    }

    /**
     * The calculated reference value.
     *
     * @return The calculated reference value.
     */
    public long referenceValue() {
        return this.referenceValue;
    }

    /**
     * A Boolean whether an installment count has been selected or not.
     *
     * @return A Boolean whether an installment count has been selected or not.
     */
    public boolean installmentCountSelected() {
        return this.installmentCountSelected;
    }

    /**
     * Returns the installment option as a JSON object.
     *
     * @return The installment option as a JSON object.
     * @throws Exception An occurred JSON-exception.
     */
    public JSONObject toJsonObject() throws Exception {

        JSONObject installmentOptionJson = new JSONObject();

        // Writes valueWithInterest under "value" and the selected count under "installments", and
        // leaves out bin, names and the installment list. For example, after
        // selectInstallmentCount(3) and setValueWithInterest(10500) the result holds value 10500
        // and installments 3. With nothing selected, all three numbers are written as 0.
        installmentOptionJson.put("paymentSystem", this.paymentSystem);
        installmentOptionJson.put("referenceValue", this.referenceValue);
        installmentOptionJson.put("value", this.valueWithInterest);
        installmentOptionJson.put("installments", this.selectedInstallmentCount);

        return installmentOptionJson;
    }
}
