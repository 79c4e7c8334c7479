/*
 * Cart item that also tracks a new quantity; the private constructor means instances come only
 * from setInstance, which copies an existing ProductCart.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo;

public class ProductCartChanged extends ProductCart{

    private static final long serialVersionUID = 1L;
    private int newQuantity;

    private ProductCartChanged(){

    }

    /**
     * Copies every field of the given item; newQuantity starts equal to quantity, so the two
     * differ only after setNewQuantity is called.
     */
    public static ProductCartChanged setInstance(ProductCart productCart){
        ProductCartChanged  productCartChanged  = new ProductCartChanged();
        productCartChanged.setId(productCart.getId());
        productCartChanged.setDescription(productCart.getDescription());
        // Goes through ProductCart.setImages, so images are added one by one and a null list is
        // skipped.
        productCartChanged.setImages(productCart.getImages());
        productCartChanged.setName(productCart.getName());
        productCartChanged.setNewQuantity(productCart.getQuantity());
        productCartChanged.setOption(productCart.getOption());
        productCartChanged.setPrice(productCart.getPrice());
        productCartChanged.setQuantity(productCart.getQuantity());
        productCartChanged.setSpecialPrice(productCart.getSpecialPrice());
        return productCartChanged;
    }


    public int getNewQuantity() {
        return newQuantity;
    }
    public void setNewQuantity(int newQuantity) {
        this.newQuantity = newQuantity;
    }


}
