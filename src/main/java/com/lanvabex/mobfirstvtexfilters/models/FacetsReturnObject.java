/*
 * Holds the three facet lists that Json builds and FilterHelper merges. The constructor stores the
 * given lists themselves, so changes such as mergeFacets replacing entries are seen through every
 * reference.
 */
package com.lanvabex.mobfirstvtexfilters.models;

import java.io.Serializable;
import java.util.List;

public class FacetsReturnObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Brand> brands;

    public List<SpecificationFilter> specificationFilters;

    public List<Category> childCategories;

    public FacetsReturnObject(List<Brand> brands, List<SpecificationFilter> specificationFilters, List<Category> childCategories) {

        this.brands = brands;
        this.specificationFilters = specificationFilters;
        this.childCategories = childCategories;
    }
}
