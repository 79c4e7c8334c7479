/*
 * Plain serializable holder for one variation: id, shown value and two prices, each with a getter
 * and setter.
 */
package com.norrinex.platformmodels;

import java.io.Serializable;

/**
 * One variation (SKU) of an Option. value is the name shown for it.
 */
public class Variation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String value;
    /**
     * Prices stay as unparsed text; nothing here compares specialPrice with price.
     */
    private String price;
    private String specialPrice;

    public Variation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }
}
