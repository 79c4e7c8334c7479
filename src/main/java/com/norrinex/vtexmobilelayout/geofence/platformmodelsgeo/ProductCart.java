/*
 * Product with a cart quantity; the copy constructor takes each product field plus a quantity, and
 * images are copied one by one.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo;

import java.util.ArrayList;

public class ProductCart extends Product{


    private static final long serialVersionUID = 1L;
    private int quantity;
    public ProductCart(){

    }
    public ProductCart(Product product, int quantity) {
        super();
        setQuantity(quantity);
        setId(product.getId());
        setName(product.getName());
        setDescription(product.getDescription());
        setOption(product.getOption());
        setPrice(product.getPrice());
        setSpecialPrice(product.getSpecialPrice());
        setImages(product.getImages());
    }

    public int getQuantity() {
        return quantity;
    }
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Passes each image through addImages one at a time instead of storing the given list itself;
     * a null list leaves the images untouched.
     */
    public void setImages(ArrayList<String> imagens){

        if(imagens==null){
            return;
        }
        for(String image : imagens){
            addImages(image);
        }
    }
}
