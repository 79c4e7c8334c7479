/*
 * Assembles the order request JSON from a simulation result, the buyer's profile and address, and
 * two amounts. toJsonObject copies the simulation's items and logistics entries as they are, puts
 * the address and logistics under shippingData, and puts a payments array under paymentData. That
 * array gets an entry only when the simulation carries exactly one installment option. The two
 * amounts are written onto that option before it is serialized, so they replace whatever the
 * simulation held.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderBody implements Serializable {
    private SimulationReturnObject simulationReturnObject;
    private UserProfile userProfile;
    private long valueWithInterest;
    private long referenceValue;
    private UserAddress userAddress;

    public OrderBody(SimulationReturnObject simulationReturnObject, long valueWithInterest, long referenceValue, UserProfile userProfile, UserAddress userAddress) {
        this.simulationReturnObject = simulationReturnObject;
        this.userProfile = userProfile;
        this.valueWithInterest = valueWithInterest;
        this.referenceValue = referenceValue;
        this.userAddress = userAddress;
    }

    public SimulationReturnObject simulationReturnObject() {
        return simulationReturnObject;
    }

    public long valueWithInterest() {
        return valueWithInterest;
    }

    public long referenceValue() {
        return referenceValue;
    }

    public UserProfile userProfile() {
        return userProfile;
    }

    public UserAddress userAddress() {
        return userAddress;
    }

    /**
     * Throws whatever the nested toJsonObject calls throw. A null simulation, profile or address
     * fails with a NullPointerException at its first use.
     */
    public JSONObject toJsonObject() throws Exception {
        JSONObject body = new JSONObject();
        JSONArray itemsJsonArray = new JSONArray();
        JSONArray logisticsInfoJsonArray = new JSONArray();
        JSONArray installmentOptionsJsonArray = new JSONArray();

        JSONObject shippingData = new JSONObject();
        JSONObject paymentData = new JSONObject();

        for (Item item: simulationReturnObject.items()) {
            itemsJsonArray.put(item.toJsonObject());
        }

        for (LogisticsInfo logisticsInfo: simulationReturnObject.logisticsInfo()) {
            logisticsInfoJsonArray.put(logisticsInfo.toJsonObject());
        }

        // With zero or several installment options the payments array stays empty; for example, a
        // simulation with two options that has not been narrowed by selectInstallments yields
        // "payments": []. The setters act on the element held in the simulation's own list, so the
        // simulation keeps the new amounts after this call.
        if (simulationReturnObject.paymentData().installmentOptions().size() == 1) {
            InstallmentOption installmentOption = simulationReturnObject.paymentData().installmentOptions().get(0);
            installmentOption.setValueWithInterest(valueWithInterest);
            installmentOption.setReferenceValue(referenceValue);
            installmentOptionsJsonArray.put(installmentOption.toJsonObject());
        }

        shippingData.put("id", "shippingData");
        shippingData.put("address", userAddress.toJsonObject());
        shippingData.put("logisticsInfo", logisticsInfoJsonArray);

        paymentData.put("id", "paymentData");
        paymentData.put("payments", installmentOptionsJsonArray);

        body.put("items", itemsJsonArray);
        body.put("clientProfileData", userProfile.toJsonObject());
        body.put("shippingData", shippingData);
        body.put("paymentData", paymentData);

        return body;
    }
}
