package com.norrinex.platformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The purchasable variations of a product (SKUs). Serializable because it travels inside Product.
 */
public class Option implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<Variation> variations = new ArrayList<>();

    public Option() {
    }

    /**
     * Starts as an empty list, so it is null only after setVariations(null).
     */
    public ArrayList<Variation> getVariations() {
        return variations;
    }

    public void setVariations(ArrayList<Variation> variations) {
        this.variations = variations;
    }

    public void addVariations(Variation variation) {
        if (this.variations == null) {
            this.variations = new ArrayList<>();
        }
        this.variations.add(variation);
    }
}
