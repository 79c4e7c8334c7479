/*
 * Extends the platform variation with a stock quantity, images, a seller id, a complete name and
 * two parallel lists describing its attributes. variantsKinds holds attribute names and
 * variantsNames holds the values at the same positions. Kinds [Color, Size] with names [Red, M]
 * therefore mean color Red and size M, and VtexOption looks values up this way.
 */
package com.norrinex.vtex.integration.models;

import com.norrinex.platformmodels.Variation;

import java.util.ArrayList;

public class VtexVariation extends Variation {
    /**
     * VtexOption treats a quantity above zero as in stock.
     */
    private int availableQuantity;
    /**
     * VtexOption reads the first entry as the image for a filter value.
     */
    private ArrayList<String> images;
    private String mainImage;
    private String sellerId;

    private ArrayList<String> variantsNames;
    private ArrayList<String> variantsKinds;
    private String completeName;

    public String getCompleteName() {
        return completeName;
    }

    public void setCompleteName(String completeName) {
        this.completeName = completeName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void addImage(String image) {
        if (this.images == null)
            this.images = new ArrayList<>();
        this.images.add(image);
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public ArrayList<String> getVariantsNames() {
        return variantsNames;
    }

    public void setVariantsNames(ArrayList<String> variantsNames) {
        this.variantsNames = variantsNames;
    }

    /**
     * The add methods create their lists lazily. Adding each kind and its value in the same order
     * keeps the two lists aligned.
     */
    public void addVariantsName(String variantsName) {
        if (this.variantsNames == null) {
            this.variantsNames = new ArrayList<>();
        }
        this.variantsNames.add(variantsName);
    }

    public ArrayList<String> getVariantsKinds() {
        return variantsKinds;
    }

    public void setVariantsKinds(ArrayList<String> variantsKinds) {
        this.variantsKinds = variantsKinds;
    }

    public void addVariantsKind(String variantsKind) {
        if (this.variantsKinds == null) {
            this.variantsKinds = new ArrayList<>();
        }
        this.variantsKinds.add(variantsKind);
    }
}
