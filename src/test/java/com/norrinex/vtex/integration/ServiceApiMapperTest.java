/*
 * Checks paging and ordering of the catalog search as the app requests it, by comparing the
 * product names of chosen pages.
 */
package com.norrinex.vtex.integration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.utils.Constants.ProductsOrderRequest;
import com.norrinex.vtexmobilelayout.CatalogSteps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiMapperTest {

    private static List<String> names(Activity activity, ProductsOrderRequest order, int page, int size) throws Exception {
        List<String> names = new ArrayList<>();
        // Names keep the order the search returned them in, so the assertions check the ordering
        // as well as the contents.
        for (VtexProducts p : CatalogSteps.products(activity, "/", order, page, size)) names.add(p.getName());
        return names;
    }

    @Test
    public void pagesFollowTheResourcesHeaderOverTheWholeOrderedCatalog() throws Exception {
        Activity home = CatalogSteps.launched();
        assertEquals(10, names(home, ProductsOrderRequest.OrderByNameASC, 1, 10).size());
        // Page 2 of size 10 holding only four names means the name-ordered listing ends at its
        // fourteenth product.
        assertEquals(Arrays.asList("Pomada Modeladora Bravo", "Shampoo Antiqueda Forza", "Shampoo Hidratante Lumina", "Shampoo Matizador Prata Lumina"),
                names(home, ProductsOrderRequest.OrderByNameASC, 2, 10));
        // With size 2, page 1 of the release-date ordering holds just the two newest products.
        assertEquals(Arrays.asList("Jaleco Profissional Studio Pro", "Pomada Modeladora Bravo"), names(home, ProductsOrderRequest.OrderByReleaseDateDESC, 1, 2));
    }
}
