package com.norrinex.platformmodels;

/**
 * Classe ProductCartChanged.
 * Indicado para comunicação com Android.
 * Estendida de ProductCart. Contém propriedades básicas de produtos, com a inclusão de uma nova quantidade
 * para o produto no carrinho.
 */

public class ProductCartChanged extends ProductCart {

    private int newQuantity;

    public ProductCartChanged() {
        super();
    }

    /**
     * Builds a copy of a cart item. newQuantity starts equal to quantity, so an untouched copy
     * shows no change.
     */
    public static ProductCartChanged setInstance(ProductCart oldProductCart) {
        ProductCartChanged productCart = new ProductCartChanged();
        productCart.setId(oldProductCart.getId());
        productCart.setDescription(oldProductCart.getDescription());
        // This goes through ProductCart.setImages, which appends to the new instance and skips a
        // null list.
        productCart.setImages(oldProductCart.getImages());
        productCart.setName(oldProductCart.getName());
        productCart.setNewQuantity(oldProductCart.getQuantity());
        productCart.setOption(oldProductCart.getOption());
        productCart.setPrice(oldProductCart.getPrice());
        productCart.setQuantity(oldProductCart.getQuantity());
        productCart.setSpecialPrice(oldProductCart.getSpecialPrice());
        return productCart;

    }


    public int getNewQuantity() {
        return newQuantity;
    }

    public void setNewQuantity(int newQuantity) {
        this.newQuantity = newQuantity;
    }


}
