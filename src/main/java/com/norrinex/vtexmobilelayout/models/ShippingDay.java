/*
 * Serializable day entry holding a base Date plus lists of dates and DeliveryWindow items. Both
 * lists are built up one element at a time through the add methods.
 */
package com.norrinex.vtexmobilelayout.models;

import com.lanvabex.mobfirstvtexcheckout.models.DeliveryWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ShippingDay implements Serializable{
    private Date baseDate;
    private ArrayList<Date> dates;
    private ArrayList<DeliveryWindow> deliveryWindows;

    public Date getBaseDate() {
        return baseDate;
    }

    public void setBaseDate(Date baseDate) {
        this.baseDate = baseDate;
    }

    /**
     * Returns null until addDates has been called at least once.
     */
    public ArrayList<Date> getDates() {
        return dates;
    }

    /**
     * Creates the list on first use, so it stays null while nothing has been added. Duplicate and
     * null dates are both accepted.
     */
    public void addDates(Date date) {
        if (dates == null)
            dates = new ArrayList<>();

        dates.add(date);
    }

    /**
     * Returns null until the first addDeliveryWindows call.
     */
    public ArrayList<DeliveryWindow> getDeliveryWindows() {
        return deliveryWindows;
    }

    public void addDeliveryWindows(DeliveryWindow deliveryWindow) {
        if (deliveryWindows == null)
            deliveryWindows = new ArrayList<>();

        deliveryWindows.add(deliveryWindow);
    }
}
