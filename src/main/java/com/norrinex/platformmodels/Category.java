package com.norrinex.platformmodels;

import java.io.Serializable;

/**
 * Basic category data. Serializable so categories (and VtexCategory) can travel in a Bundle.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public Category() {
    }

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
}
