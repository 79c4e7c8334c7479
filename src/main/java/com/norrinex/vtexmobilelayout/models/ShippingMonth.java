/*
 * Groups ShippingDay entries under one base day. The list is either filled through
 * addShippingDates or replaced as a whole by setShippingDates.
 */
package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ShippingMonth implements Serializable {

    private ShippingDay shippingDayBase;
    private ArrayList<ShippingDay> shippingDates;

    public ShippingDay getShippingDayBase() {
        return shippingDayBase;
    }

    public void setShippingDayBase(ShippingDay shippingDayBase) {
        this.shippingDayBase = shippingDayBase;
    }

    /**
     * Returns null until a day has been added or a list has been set.
     */
    public ArrayList<ShippingDay> getShippingDates() {
        return shippingDates;
    }

    public void addShippingDates(ShippingDay shippingDay) {

        if (shippingDates == null)
            shippingDates = new ArrayList<>();

        shippingDates.add(shippingDay);

    }

    /**
     * Replaces the list reference and discards any earlier additions. Later addShippingDates calls
     * then append to the list passed in here.
     */
    public void setShippingDates(ArrayList<ShippingDay> shippingDates) {
        this.shippingDates = shippingDates;
    }
}
