package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A help topic. A group is built with a title only and holds its entries; an entry is built with
 * a title and its text. Serializable because a group is passed to AskInformationActivity.
 */
public class InformationItem implements Serializable {

    private String title;
    private String information;
    /**
     * Created empty, so an entry without children gives an empty list.
     */
    private ArrayList<InformationItem> informationItems = new ArrayList<>();

    public InformationItem(String title) {
        this.title = title;
    }

    public InformationItem(String title, String information) {
        this.title = title;
        this.information = information;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null for a group built with the title-only constructor.
     */
    public String getInformation() {
        return information;
    }

    public ArrayList<InformationItem> getInformationItems() {
        return informationItems;
    }

    public void addInformationItem(InformationItem item) {
        informationItems.add(item);
    }
}
