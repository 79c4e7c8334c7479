/*
 * Callback that receives a list of VtexProducts once they are available.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtex.integration.models.VtexProducts;

import java.util.ArrayList;

public interface CarouselProductListener {
    public void onProducts(ArrayList<VtexProducts> products);

}
