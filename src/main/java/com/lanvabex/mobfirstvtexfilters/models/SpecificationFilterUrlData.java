/*
 * Result of getSpecificationFilterUrlData: link text before the first '?' and after the last ','.
 */
package com.lanvabex.mobfirstvtexfilters.models;

public class SpecificationFilterUrlData {

    public String url;

    public String map;

    public SpecificationFilterUrlData(String url, String map) {

        this.url = url;
        this.map = map;
    }
}
