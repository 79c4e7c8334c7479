/*
 * Cart line item: a Product's fields copied into a new object plus a quantity, with image lists
 * taken one entry at a time.
 */
package com.norrinex.platformmodels;

import java.util.ArrayList;

/**
 * Classe ProductCart.
 * Indicado para comunicação com Android.
 * Estendida de Product. Contém propriedades básicas de produtos.
 */

public class ProductCart extends Product {

    private int quantity;

    public ProductCart() {
        super();
    }

    /**
     * The quantity is stored as given, with no range check.
     */
    public ProductCart(Product product, int quantity) {
        super();
        this.setQuantity(quantity);
        this.setId(product.getId());
        this.setName(product.getName());
        this.setDescription(product.getDescription());
        this.setOption(product.getOption());
        this.setPrice(product.getPrice());
        this.setSpecialPrice(product.getSpecialPrice());

        this.setImages(product.getImages());
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Overrides the inherited setter: each uri goes through addImages, and a null list is ignored
     * instead of failing in the loop.
     */
    public void setImages(ArrayList<String> uris) {
        if (uris == null) return;
        for (String uri: uris) {
            this.addImages(uri);
        }
    }
}
