package com.norrinex.vtexmobilelayout.models;

/**
 * A store row of the contact and store lists: its title (the city) and its address text.
 */
public class ModelStore {
    private String title;
    private String information;

    public ModelStore(String title, String information) {
        this.title = title;
        this.information = information;
    }

    public String getTitle() {
        return title;
    }

    public String getInformation() {
        return information;
    }
}
