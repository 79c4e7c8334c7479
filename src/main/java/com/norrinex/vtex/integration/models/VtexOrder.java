package com.norrinex.vtex.integration.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An order of the user's order list. Serializable because it is passed to the order items screen
 * in a Bundle.
 */
public class VtexOrder implements Serializable {

    private String orderId;
    private String status;
    private String statusDescription;
    private String paymentName;
    private Date createDate;
    /**
     * Created empty, so an order without items gives an empty list rather than null.
     */
    private ArrayList<VtexOrderItem> orderItems = new ArrayList<>();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * Null when the creation date was missing or did not parse.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the live list, in the order the items were added.
     */
    public ArrayList<VtexOrderItem> getOrderItems() {
        return orderItems;
    }

    public void addOrderItems(VtexOrderItem orderItem) {
        orderItems.add(orderItem);
    }
}
