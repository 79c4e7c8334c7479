package com.norrinex.vtexmobilelayout.models;

/**
 * A playlist of the store's channel: its title (shown as the name) and its id.
 */
public class YouTubePlayListModel {

    private String name;
    private String id;

    public YouTubePlayListModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
