package com.norrinex.vtexmobilelayout.models;

/**
 * One cell of the delivery calendar. The type picks the row kind in ShippingDataChoiceAdapter:
 * 1 month header, 2 weekday header, 3 day with delivery windows, 4 day without. Only type 3
 * cells carry a shipping day.
 */
public class DateDisplay {

    private String title;
    private int type;
    private ShippingDay shippingDay;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShippingDay getShippingDay() {
        return shippingDay;
    }

    public void setShippingDay(ShippingDay shippingDay) {
        this.shippingDay = shippingDay;
    }
}
