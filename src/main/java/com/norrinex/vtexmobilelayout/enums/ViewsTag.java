/*
 * Two tags, one for a category view and one for a product grid.
 */
package com.norrinex.vtexmobilelayout.enums;

public enum ViewsTag {
    VIEW_CATEGORY,
    VIEW_PRODUCTS_GRID
}
