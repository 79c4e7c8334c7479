/*
 * Extends the platform product with categories, a stock flag, descriptive text, a reference and a
 * raw API payload kept as a string. The payload is the fallback source for the share link. Image
 * and category collections grow by appending.
 */
package com.norrinex.vtex.integration.models;

import com.norrinex.platformmodels.Product;

import java.util.ArrayList;

import org.json.JSONObject;

public class VtexProducts extends Product {

    private ArrayList<String> categories;
    private String metrics;
    private String technicalDescription;
    private String objectAPI;
    private boolean hasStock;
    private String reference;

    public boolean isHasStock() {
        return hasStock;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    /**
     * Appends each image through the inherited addImages instead of replacing the stored images; a
     * null list throws.
     */
    public void setImages(ArrayList<String> images) {
        for (String image : images)
            addImages(image);
    }

    /**
     * Creates the list on first access, so callers never receive null.
     */
    public ArrayList<String> getCategories() {
        if (this.categories == null)
            this.categories = new ArrayList<>();
        return categories;
    }

    public void addCategory(String category) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.add(category);
    }

    public String getMetrics() {
        return metrics;
    }

    public void setMetrics(String metrics) {
        this.metrics = metrics;
    }

    public String getTechnicalDescription() {
        return technicalDescription;
    }

    public void setTechnicalDescription(String technicalDescription) {
        this.technicalDescription = technicalDescription;
    }

    public String getObjectAPI() {
        return objectAPI;
    }

    public void setObjectAPI(String objectAPI) {
        this.objectAPI = objectAPI;
    }

    /**
     * A link set explicitly wins; otherwise the link string field of the objectAPI JSON is used,
     * so {"link":"/p/shirt"} gives /p/shirt. A null or unparsable payload, or a missing link,
     * yields null instead of an exception.
     */
    @Override
    public String getShareLink() {
        if (super.getShareLink() != null)
            return super.getShareLink();
        try {
            return new JSONObject(getObjectAPI()).getString("link");
        } catch (Exception e) {
            return null;
        }
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
