package com.norrinex.vtexmobilelayout.models;

import java.util.ArrayList;

/**
 * One row of a size table: its title and the values of each column, in order.
 */
public class SizeTableItem {

    private String title;
    private ArrayList<String> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void addItem(String item) {
        items.add(item);
    }
}
