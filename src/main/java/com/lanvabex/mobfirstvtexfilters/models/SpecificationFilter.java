/*
 * Named group of specification items, one per key of the JSON SpecificationFilters object;
 * mergeFacets matches groups by name, then items by name within them.
 */
package com.lanvabex.mobfirstvtexfilters.models;

import java.io.Serializable;
import java.util.List;

public class SpecificationFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public List<SpecificationFilterItem> specificationFilterItems;

    public SpecificationFilter(String name, List<SpecificationFilterItem> specificationFilterItems) {

        this.name = name;
        this.specificationFilterItems = specificationFilterItems;
    }
}
