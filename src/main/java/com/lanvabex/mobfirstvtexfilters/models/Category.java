/*
 * Child category facet from the first categories tree with name, link, product count and an
 * enabled flag starting false; its link feeds FilterHelper.getChildCategoryMap.
 */
package com.lanvabex.mobfirstvtexfilters.models;

import java.io.Serializable;

public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public String link;

    public long quantity;

    public boolean enabled;

    public Category(String name, String link, long quantity) {

        this.name = name;
        this.link = link;
        this.quantity = quantity;
        this.enabled = false;
    }

    public void setState(boolean enabled) {

        this.enabled = enabled;
    }
}
