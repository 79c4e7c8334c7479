/*
 * Serializable holder pairing a VtexCategory list with an int type code. The ITEM_ constants give
 * codes 1 to 7, but setType accepts any int.
 */
package com.norrinex.vtexmobilelayout.models;

import com.norrinex.vtex.integration.models.VtexCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItem implements Serializable {

    /**
     * The type codes run from 1 through 7, and nothing here checks that type is one of them.
     */
    public final static int ITEM_CATEGORY = 1;
    public final static int ITEM_CATEGORY_CAROUSEL = 2;
    public final static int ITEM_PRODUCT_CAROUSEL = 3;
    public final static int ITEM_BANNERS = 4;
    public final static int ITEM_CATEGORY_LINKS = 5;
    public final static int ITEM_HIGHLIGHTS_LINKS = 6;
    public final static int ITEM_CATEGORY_FAST_LINKS = 7;
    private ArrayList<VtexCategory> categories;
    private int type;

    /**
     * Stores the list reference exactly as given, without copying it, so later changes to that
     * list show up here.
     */
    public HomeItem(ArrayList<VtexCategory> categories, int type) {
        setCategories(categories);
        setType(type);
    }

    public ArrayList<VtexCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<VtexCategory> categories) {
        this.categories = categories;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
