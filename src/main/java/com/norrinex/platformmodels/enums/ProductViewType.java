/*
 * Names the two view types a product display can take.
 */
package com.norrinex.platformmodels.enums;

/**
 * Returned by ServiceApiModel.getProductViewType.
 */
public enum ProductViewType {

    PRODUCT_VIEW_CAROUSSEL,
    PRODUCT_VIEW_DEFAULT
}
