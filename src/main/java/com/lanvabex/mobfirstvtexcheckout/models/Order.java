package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The order that was successfully placed.
 */
public class Order implements Serializable {

    private String orderId;
    private String orderGroup;

    /**
     * Creates an {@link Order} object.
     *
     * @param orderId The order id.
     * @param orderGroup The order group id.
     */
    public Order(final String orderId, final String orderGroup) {
        this.orderId = orderId;
        this.orderGroup = orderGroup;
    }

    /**
     * Creates an {@link Order} object.
     *
     * @param orderString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public Order(final String orderString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(orderString == null) { throw new Exception(); }
        else if(orderString.equalsIgnoreCase("null") || orderString.equalsIgnoreCase("")) { throw new Exception(); }

        final JSONObject jsonData = new JSONObject(orderString);

        // Both keys are required; getString throws when orderId or orderGroup is absent.
        this.orderId = jsonData.getString("orderId");
        this.orderGroup = jsonData.getString("orderGroup");
    }

    /**
     * The order id.
     *
     * @return The order id.
     */
    public String orderId() { return this.orderId; }

    /**
     * The order group id.
     *
     * @return The order group id.
     */
    public String orderGroup() { return this.orderGroup; }
}
