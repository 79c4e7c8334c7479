package com.example.mobfirstvacancy.model;

import java.io.Serializable;

/**
 * A job category of the vacancy backend. The id is what vacancy requests and the vacancy's
 * jobTitle carry; the name is shown; the image is the icon URL of the mural's category bar.
 */
public class MBVCategory implements Serializable {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
