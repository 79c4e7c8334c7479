package com.norrinex.vtex.integration.models;

import java.io.Serializable;

/**
 * One line of an order from the OMS list. Prices are in cents: sellingPrice as a number and
 * productPrice as the text received. The product is not part of the order data; it is looked up
 * afterwards by ref id and stays null until then.
 */
public class VtexOrderItem implements Serializable {

    private String id;
    private String productId;
    private String productRefId;
    private String productEan;
    private String productDescription;
    private String productPrice;
    private long productSellingPrice;
    private int productQuantity;
    private VtexProducts product;

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductRefId() {
        return productRefId;
    }

    public void setProductRefId(String productRefId) {
        this.productRefId = productRefId;
    }

    public void setProductEan(String productEan) {
        this.productEan = productEan;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public long getProductSellingPrice() {
        return productSellingPrice;
    }

    public void setProductSellingPrice(long productSellingPrice) {
        this.productSellingPrice = productSellingPrice;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public VtexProducts getProduct() {
        return product;
    }

    public void setProduct(VtexProducts product) {
        this.product = product;
    }
}
