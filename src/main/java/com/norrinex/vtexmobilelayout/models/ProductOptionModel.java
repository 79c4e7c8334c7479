package com.norrinex.vtexmobilelayout.models;

import java.util.ArrayList;

/**
 * A product option group of the expandable option list (type and name) with its child options,
 * each carrying a quantity. The child list is created empty, so it is never null.
 */
public class ProductOptionModel {

    private String type;
    private String name;
    private int quantity;
    private ArrayList<ProductOptionModel> childrens = new ArrayList<>();

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public ArrayList<ProductOptionModel> getChildrens() {
        return childrens;
    }
}
