/*
 * Holds one selectable value of a variation kind, as VtexOption produces it: the kind name, the
 * value, an image from a variation with that value, and whether any such variation is in stock. It
 * is a plain serializable bean whose constructor passes every field through its setter.
 */
package com.norrinex.vtex.integration.models;

import java.io.Serializable;

public class VtexOptionFilter implements Serializable {
    private String variationName;
    private String variationValue;
    private String variationImage;
    /**
     * True when at least one variation with this value had a quantity above zero when VtexOption
     * built the filter.
     */
    private boolean variationStock;

    public VtexOptionFilter(String variationName, String variationValue, String variationImage, boolean variationStock) {
        setVariationName(variationName);
        setVariationValue(variationValue);
        setVariationImage(variationImage);
        setVariationStock(variationStock);
    }

    public String getVariationName() {
        return variationName;
    }

    public void setVariationName(String variationName) {
        this.variationName = variationName;
    }

    public String getVariationValue() {
        return variationValue;
    }

    public void setVariationValue(String variationValue) {
        this.variationValue = variationValue;
    }

    public String getVariationImage() {
        return variationImage;
    }

    public void setVariationImage(String variationImage) {
        this.variationImage = variationImage;
    }

    public boolean isVariationStock() {
        return variationStock;
    }

    public void setVariationStock(boolean variationStock) {
        this.variationStock = variationStock;
    }
}
