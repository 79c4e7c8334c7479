/*
 * Holds a checkout simulation result (items, installment options, per-item logistics entries and
 * messages) together with the chosen SLA, delivery window, payment system and installment count.
 * The JSON constructor parses the four lists. selectSla and selectInstallments each return a new
 * object whose logistics or payment list is narrowed to the chosen entry and carries the
 * selections forward; they also record the selections on the object they are called on. validate
 * checks that every logistics entry has an SLA selected and that exactly one installment option
 * with a selected count remains, which OrderBody needs to fill its payments array.
 */
package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimulationReturnObject implements Serializable {
    private List<Item> items;
    private PaymentData paymentData;
    private List<LogisticsInfo> logisticsInfo;
    private List<Message> messages;

    /**
     * Selection state. The JSON constructor leaves these at null, 0, null and 0, so a fresh parse
     * reports delivery window index 0 rather than the -1 that selectSla uses for no window.
     */
    private String selectedSlaId;
    private int selectedInstallmentCount;
    private String selectedPaymentSystem;
    private int selectedDeliveryWindowIndex;
    public SimulationReturnObject(List<Item> items, PaymentData paymentData, List<LogisticsInfo> logisticsInfo, List<Message> messages, String selectedSlaId, int selectedInstallmentCount, String selectedPaymentSystem, int selectedDeliveryWindowIndex) {
        this.items = items;
        this.paymentData = paymentData;
        this.logisticsInfo = logisticsInfo;
        this.messages = messages;

        this.selectedSlaId = selectedSlaId;
        this.selectedInstallmentCount = selectedInstallmentCount;
        this.selectedPaymentSystem = selectedPaymentSystem;
        this.selectedDeliveryWindowIndex = selectedDeliveryWindowIndex;
    }

    public SimulationReturnObject(String jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception();
        }
        if (jsonObject.equalsIgnoreCase("null") || jsonObject.equalsIgnoreCase("")) {
            throw new Exception();
        }
        List<Item> items = new ArrayList<>();
        List<LogisticsInfo> logisticsInfo = new ArrayList<>();
        List<Message> messages = new ArrayList<>();

        JSONObject object = new JSONObject(jsonObject);

        JSONArray itemsJsonArray = object.getJSONArray("items");
        JSONArray logisticsInfoJsonArray = object.getJSONArray("logisticsInfo");
        // items, logisticsInfo, messages and paymentData are all required keys. Each array element
        // is re-serialized and handed to its type's string constructor, and the first failure
        // aborts the whole parse.
        JSONArray messagesJsonArray = object.getJSONArray("messages");

        for (int i = 0; i < itemsJsonArray.length(); i++){
            items.add(new Item(itemsJsonArray.getJSONObject(i).toString()));
        }

        for (int j = 0; j < logisticsInfoJsonArray.length(); j++){
            logisticsInfo.add(new LogisticsInfo(logisticsInfoJsonArray.getJSONObject(j).toString()));
        }

        for (int k = 0; k < messagesJsonArray.length(); k++){
            messages.add(new Message(messagesJsonArray.getJSONObject(k).toString()));
        }

        this.items = items;
        this.paymentData = new PaymentData(object.getJSONObject("paymentData").toString());
        this.logisticsInfo = logisticsInfo;
        this.messages = messages;
    }

    public List<Item> items() {
        return items;
    }

    public PaymentData paymentData() {
        return paymentData;
    }

    public List<LogisticsInfo> logisticsInfo() {
        return logisticsInfo;
    }

    public List<Message> messages() {
        return messages;
    }

    /**
     * Returns null when slaId is null. Otherwise, logistics entries for other item indexes are
     * kept as they are, and the entry for itemIndex is replaced by a copy whose SLA list holds
     * only the matching SLA. If that entry has no SLA with slaId, it is left out of the result.
     */
    public SimulationReturnObject selectSla(int itemIndex, int deliveryWindowIndex, String slaId) {
        List<LogisticsInfo> logisticsInfoResult = new ArrayList<>();

        if (slaId != null) {
            for (LogisticsInfo logisticsInfo : logisticsInfo) {
                if (logisticsInfo.itemIndex() == itemIndex) {
                    for (Sla sla : logisticsInfo.slas()) {
                        if (slaId.equals(sla.id())) {
                            LogisticsInfo logisticsInfoResultItem = new LogisticsInfo(logisticsInfo.itemIndex(), logisticsInfo.stockBalance(), logisticsInfo.quantity(), new ArrayList<>(Arrays.asList(sla)));
                            DeliveryWindow deliveryWindow;
                            // An index outside the SLA's windows selects an empty DeliveryWindow
                            // and records -1. For example, index 2 on an SLA with two windows
                            // (indexes 0 and 1) takes the else branch.
                            if (deliveryWindowIndex >= 0 && deliveryWindowIndex < sla.availableDeliveryWindow().size()) {
                                deliveryWindow = sla.availableDeliveryWindow().get(deliveryWindowIndex);
                                this.selectedDeliveryWindowIndex = deliveryWindowIndex;
                            } else {
                                deliveryWindow = new DeliveryWindow();
                                this.selectedDeliveryWindowIndex = -1;
                            }
                            logisticsInfoResultItem.selectSla(sla.id(), sla.lockTTL(), sla.shippingEstimate(), sla.price(), deliveryWindow);

                            logisticsInfoResult.add(logisticsInfoResultItem);
                            // Like the window index above, this is written on the current object
                            // as well and then passed to the new one.
                            selectedSlaId = slaId;

                            break;
                        }
                    }
                } else {
                    logisticsInfoResult.add(logisticsInfo);
                }
            }

            return new SimulationReturnObject(items, paymentData, logisticsInfoResult, messages, selectedSlaId, selectedInstallmentCount, selectedPaymentSystem, selectedDeliveryWindowIndex);
        }


        return null;
    }

    /**
     * Returns null when the payment system is null. The result holds at most one option: a copy of
     * the first option for that payment system, cut down to the installment whose count matches.
     * If that option has no such count, the result's option list is empty and the selections are
     * not updated, so validate on it returns false.
     */
    public SimulationReturnObject selectInstallments(String selectedPaymentSystem, int selectedInstallmentCount) {
        List<InstallmentOption> installmentOptionsResult = new ArrayList<>();
        List<InstallmentOption> installmentOptions = paymentData.installmentOptions();

        if (selectedPaymentSystem != null) {
            outsideLoop:
            for (InstallmentOption installmentOption : installmentOptions) {
                if (selectedPaymentSystem.equals(installmentOption.paymentSystem())) {
                    for (Installment installment : installmentOption.installments()) {
                        if (installment.count() == selectedInstallmentCount) {
                            InstallmentOption installmentOptionResultItem = new InstallmentOption(installmentOption.paymentSystem(), installmentOption.bin(), installmentOption.paymentName(), installmentOption.paymentGroupName(), installmentOption.value(), new ArrayList<Installment>(Arrays.asList(installment)));
                            installmentOptionResultItem.selectInstallmentCount(selectedInstallmentCount);
                            installmentOptionsResult.add(installmentOptionResultItem);

                            this.selectedInstallmentCount = selectedInstallmentCount;
                            this.selectedPaymentSystem = selectedPaymentSystem;

                            break outsideLoop;
                        }
                    }
                    // Only the first option of the chosen payment system is considered
                    break;
                }
            }

            return new SimulationReturnObject(items, new PaymentData(installmentOptionsResult), logisticsInfo, messages, selectedSlaId, this.selectedInstallmentCount, this.selectedPaymentSystem, selectedDeliveryWindowIndex);
        }

        return null;
    }

    public boolean validate() {
        // An empty logistics list passes this loop.
        for (LogisticsInfo logisticsInfoItem : logisticsInfo) {
            if (!logisticsInfoItem.isSlaSelected()) {
                return false;
            }
        }

        // Requires exactly one option, so a result with two options that selectInstallments has
        // not narrowed fails here.
        if (paymentData.installmentOptions().size() == 0 || paymentData.installmentOptions().size() > 1) {
            return false;
        }

        if (!paymentData.installmentOptions().get(0).installmentCountSelected()) {
            return false;
        }

        return true;
    }

    public String selectedSlaId() {
        return selectedSlaId;
    }

    public int selectedInstallmentCount() {
        return selectedInstallmentCount;
    }

    public String selectedPaymentSystem() {
        return selectedPaymentSystem;
    }

    public int selectedDeliveryWindowIndex() {
        return selectedDeliveryWindowIndex;
    }

    /**
     * Replaces the item list in place, unlike the select methods, which build new objects.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }
}
