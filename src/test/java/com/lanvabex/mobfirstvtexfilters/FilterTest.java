/*
 * Tests Filter on a category URL: it loads the facets for the path, and after some facet entries
 * are switched on, getUrlFromFilters builds the search URL. facets waits on a latch because
 * getFacetsFromStore answers on the filter's own thread; an error is kept as a String, so the cast
 * to FacetsReturnObject fails and stops the test.
 */
package com.lanvabex.mobfirstvtexfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvabex.mobfirstvtexfilters.events.FacetsEvent;
import com.lanvabex.mobfirstvtexfilters.events.FacetsListener;
import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private static final String STORE = "https://ikesaki.vtexcommercestable.com.br";
    private static final String SEARCH = STORE + "/api/catalog_system/pub/products/search/";

    @Before
    public void setUp() {
        StandIn.ensureStarted();
    }

    /** The facets the filter hands its listener (on the filter's own thread). */
    private static FacetsReturnObject facets(Filter filter) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Object[] out = new Object[1];
        filter.getFacetsFromStore(new FacetsListener() {
            @Override
            public void onSuccess(FacetsEvent event) {
                out[0] = event.getFacetsReturnObject();
                done.countDown();
            }

            @Override
            public void onError(String message) {
                // Storing a String here makes the cast at the end of facets throw instead of
                // returning facets.
                out[0] = "error: " + message;
                done.countDown();
            }
        });
        // assertTrue fails the test if neither listener method runs within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return (FacetsReturnObject) out[0];
    }

    @Test
    public void aBrandInTheCategoryPathIsDetectedAndMappedAsABrand() throws Exception {
        Filter filter = new Filter(STORE, "/cabelos/lumina");
        FacetsReturnObject facets = facets(filter);

        assertEquals(1, facets.brands.size());
        assertEquals(3, facets.brands.get(0).quantity);
        facets.specificationFilters.get(0).specificationFilterItems.get(0).setState(true);   // Tipo de Cabelo: Secos
        // map has one entry per path segment: c for the category, b for the brand found in the
        // path, then the chosen specification's filter.
        assertEquals(SEARCH + "cabelos/lumina/secos?map=c,b,specificationFilter_20", filter.getUrlFromFilters(facets, null));
    }

    @Test
    public void withoutABrandInThePathAChosenChildCategoryAndBrandLeadTheSearch() throws Exception {
        Filter filter = new Filter(STORE, "/cabelos?O=OrderByNameASC");
        FacetsReturnObject facets = facets(filter);

        assertEquals(2, facets.brands.size());
        assertEquals("Shampoos", facets.childCategories.get(0).name);
        facets.childCategories.get(0).setState(true);
        facets.brands.get(1).setState(true);   // Forza
        // The start URL's query string is not kept; the chosen child category follows the parent,
        // then the brand, giving map c,c,b, and the search term goes into ft.
        assertEquals(SEARCH + "cabelos/shampoos/forza?map=c,c,b&ft=anti", filter.getUrlFromFilters(facets, "anti"));
    }
}
