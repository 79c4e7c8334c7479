package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The possible delivery information for an item.
 */
public class LogisticsInfo implements Serializable {
    private int itemIndex;
    private int stockBalance;
    private int quantity;
    private List<Sla> slas;
    private String selectedSla;
    private String lockTTL;
    private String shippingEstimate;
    /**
     * Set only by selectSla; it stays null until then.
     */
    private DeliveryWindow deliveryWindow;

    /**
     * The chosen shipping price, never read from JSON; it stays zero until selectSla is called.
     */
    private long price;
    private boolean isSlaSelected;

    /**
     * Creates a {@link LogisticsInfo} object.
     *
     * @param itemIndex            The index of the item in the cart.
     * @param stockBalance         The balance in stock.
     * @param quantity             The quantity in the cart.
     * @param availableDeliveryWay List of service models.
     */
    public LogisticsInfo(final int itemIndex, final int stockBalance, final int quantity,
                         final List<Sla> availableDeliveryWay) {
        this.itemIndex = itemIndex;
        this.stockBalance = stockBalance;
        this.quantity = quantity;
        this.slas = availableDeliveryWay;
        this.selectedSla = null;
        this.lockTTL = null;
        this.shippingEstimate = null;
        this.price = 0;
        this.isSlaSelected = false;
    }

    /**
     * Creates a {@link LogisticsInfo} object.
     *
     * @param logisticsInfoString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public LogisticsInfo(final String logisticsInfoString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(logisticsInfoString == null) { throw new Exception(); }
        else if(logisticsInfoString.equalsIgnoreCase("null") || logisticsInfoString.equalsIgnoreCase("")) { throw new Exception(); }

        final List<Sla> slas = new ArrayList<>();
        final JSONObject jsonData = new JSONObject(logisticsInfoString);

        // The slas array is required; each entry goes through the Sla string constructor, so one
        // bad entry fails the whole object.
        JSONArray slasArray = jsonData.getJSONArray("slas");
        for(int i=0; i < slasArray.length(); i++) {
            JSONObject object = slasArray.getJSONObject(i);

            slas.add(new Sla(object.toString()));
        }

        this.itemIndex = jsonData.getInt("itemIndex");
        // stockBalance is optional. When it is absent the field stays 0, which looks the same as a
        // real zero balance.
        if(jsonData.has("stockBalance")) {
            this.stockBalance = jsonData.getInt("stockBalance");
        }
        this.quantity = jsonData.getInt("quantity");
        this.slas = slas;
        // Selection state is never taken from JSON; every parsed object starts with no SLA
        // selected.
        this.selectedSla = null;
        this.lockTTL = null;
        this.shippingEstimate = null;
        this.price = 0;
        this.isSlaSelected = false;
    }

    /**
     * Selects a specific sla.
     *
     * @param selectedSla        The selected sla's id.
     * @param lockTTL            The lock TTL.
     * @param shippingEstimate   The shipping estimate.
     * @param price              The price for the shipping with discounts applied.
     * @param chosenDeliveryTime The shipping delivery window for the chosen SLA.
     */
    public void selectSla(final String selectedSla, final String lockTTL, final String shippingEstimate,
                          final long price, final DeliveryWindow chosenDeliveryTime) {
        // Replaces any earlier selection completely, including the delivery window.
        this.selectedSla = selectedSla;
        this.lockTTL = lockTTL;
        this.shippingEstimate = shippingEstimate;
        this.price = price;
        this.deliveryWindow = chosenDeliveryTime;
        this.isSlaSelected = true;
    }

    /**
     * The index of the item in the cart.
     *
     * @return The index of the item in the cart.
     */
    public int itemIndex() {
        return this.itemIndex;
    }

    /**
     * The balance in stock.
     *
     * @return The balance in stock.
     */
    public int stockBalance() {
        return this.stockBalance;
    }

    /**
     * The quantity in the cart.
     *
     * @return The quantity in the cart.
     */
    public int quantity() {
        return this.quantity;
    }

    /**
     * List of service models (SLA).
     *
     * @return List of service models (SLA).
     */
    public List<Sla> slas() {
        return this.slas;
    }

    /**
     * The selected sla's id.
     *
     * @return The selected sla's id.
     */
    public String selectedSla() {
        return this.selectedSla;
    }

    /**
     * The lock TTL.
     *
     * @return The lock TTL.
     */
    public String lockTTL() {
        return this.lockTTL;
    }

    /**
     * The shipping estimate.
     *
     * @return The shipping estimate.
     */
    public String shippingEstimate() {
        return this.shippingEstimate;
    }

    /**
     * The price for the shipping.
     *
     * @return The price for the shipping.
     */
    public long price() {
        return this.price;
    }

    /**
     * A Boolean whether a Sla has been selected or not.
     *
     * @return A Boolean whether a Sla has been selected or not.
     */
    public boolean isSlaSelected() {
        return this.isSlaSelected;
    }

    /**
     * Returns the logistics information as a JSON object.
     *
     * @return The logistics information as a JSON object.
     * @throws Exception An occurred JSON-exception.
     */
    public JSONObject toJsonObject() throws Exception {

        JSONObject logisticsInfoJson = new JSONObject();

        logisticsInfoJson.put("itemIndex", this.itemIndex);
        // In org.json, put with a null value removes the key, so an unset selectedSla, lockTTL or
        // shippingEstimate is left out rather than written as null.
        logisticsInfoJson.put("selectedSla", this.selectedSla);
        logisticsInfoJson.put("lockTTL", this.lockTTL);
        logisticsInfoJson.put("shippingEstimate", this.shippingEstimate);
        logisticsInfoJson.put("price", this.price);
        // An unset deliveryWindow is left out, the same as the other unset fields above.
        logisticsInfoJson.put("deliveryWindow",
                this.deliveryWindow != null ? this.deliveryWindow.toJsonObject() : null);

        return logisticsInfoJson;
    }
}
