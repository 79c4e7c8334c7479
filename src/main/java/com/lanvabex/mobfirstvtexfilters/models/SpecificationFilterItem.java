/*
 * One value of a specification filter with name, link, product count and an enabled flag starting
 * false; getSpecificationFilterUrlData splits its link into url and map.
 */
package com.lanvabex.mobfirstvtexfilters.models;

import java.io.Serializable;

public class SpecificationFilterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public String link;

    public long quantity;

    public boolean enabled;

    public SpecificationFilterItem(String name, String link, long quantity) {

        this.name = name;
        this.link = link;
        this.quantity = quantity;
        this.enabled = false;
    }

    public void setState(boolean enabled) {

        this.enabled = enabled;
    }
}
