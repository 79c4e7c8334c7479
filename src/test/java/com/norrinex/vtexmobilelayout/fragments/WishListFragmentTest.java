/*
 * Checks that wishing a product from the category grid's heart and from a product page's heart
 * both put it in the wish list, in that order, and that tapping a wish list row opens the product
 * page. CatalogSteps and CheckoutSteps drive the screens. WishListFragment is then hosted in a
 * bare FragmentActivity, so it shows the saved wishes without any home screen around it.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CatalogSteps;
import com.norrinex.vtexmobilelayout.CheckoutSteps;
import com.norrinex.vtexmobilelayout.ProductActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class WishListFragmentTest {

    @Test
    public void theHeartsOfTheGridAndOfTheProductPageFillTheWishList() throws Exception {
        Activity home = CatalogSteps.launched();
        Activity grid = CatalogSteps.grid(home, "/unhas/esmaltes", "Esmaltes");
        RecyclerView products = grid.findViewById(R.id.view_products_grid_layout_container);
        CheckoutSteps.click(grid, products.getChildAt(0).findViewById(R.id.view_item_product_wishlist));
        ProductActivity page = CatalogSteps.product(home, "pomada-modeladora-bravo");
        CheckoutSteps.press(page, R.id.view_product_wishlist);

        // A plain FragmentActivity hosts the fragment under android.R.id.content. commitNow
        // attaches it synchronously, so its views exist before AppRunner.follow is called on the
        // host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WishListFragment()).commitNow();
        AppRunner.follow(host);
        RecyclerView list = host.findViewById(R.id.fragment_wishlist_recycle_list);
        // The expected order matches the order the hearts were pressed: first the grid's first
        // product, then the product page.
        assertEquals(Arrays.asList("Esmalte Top Coat Unika", "Pomada Modeladora Bravo"), CatalogSteps.names(list));

        ProductActivity wished = (ProductActivity) CheckoutSteps.click(host, list.getChildAt(0));
        // The product page shows the name in upper case, so its title differs from the mixed-case
        // name in the list.
        assertEquals("ESMALTE TOP COAT UNIKA", CheckoutSteps.text(wished, R.id.activity_product_layout_product_name));
    }
}
