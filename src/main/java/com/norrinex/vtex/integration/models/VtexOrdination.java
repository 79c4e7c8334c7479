package com.norrinex.vtex.integration.models;

import com.norrinex.vtex.integration.utils.Constants;

import java.io.Serializable;

/**
 * One sort option of the product grid: the label shown to the user and the order sent to the
 * catalogue search. Serializable because the choice screen returns it in an Intent extra.
 */
public class VtexOrdination implements Serializable {

    private String name;
    private Constants.ProductsOrderRequest order;

    public VtexOrdination(String name, Constants.ProductsOrderRequest order) {
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public Constants.ProductsOrderRequest getOrder() {
        return order;
    }
}
