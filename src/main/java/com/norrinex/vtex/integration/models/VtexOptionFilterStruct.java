/*
 * Groups the VtexOptionFilter entries for one variation kind under that kind's name, with a flag
 * for showing images; VtexOption fills one per kind.
 */
package com.norrinex.vtex.integration.models;

import java.io.Serializable;
import java.util.ArrayList;

public class VtexOptionFilterStruct implements Serializable {
    private String name;
    private ArrayList<VtexOptionFilter> filters;
    private boolean useImage;

    /**
     * Starts with an empty, non-null filter list so addFilters works straight away; VtexOption
     * replaces the list whole through setFilters.
     */
    public VtexOptionFilterStruct(String name, boolean useImage) {
        this.setFilters(new ArrayList<VtexOptionFilter>());
        this.setName(name);
        this.setUseImage(useImage);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<VtexOptionFilter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<VtexOptionFilter> filters) {
        this.filters = filters;
    }

    public void addFilters(VtexOptionFilter filter) {
        this.filters.add(filter);
    }

    public boolean isUseImage() {
        return useImage;
    }

    public void setUseImage(boolean useImage) {
        this.useImage = useImage;
    }
}
