/*
 * Drives the product pager from start to finish under Robolectric. It loads a catalog page from
 * the launched home screen and opens the pager on it. It then checks the size table screen, picks
 * a size and a colour, and adds the product to the cart. Each helper press returns the screen then
 * on top, so the pager is read again after the table is closed. The result is checked in the
 * locally stored cart rather than on screen.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Product;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtex.integration.storage.VtexStorageCart;
import com.norrinex.vtex.integration.utils.Constants.ProductsOrderRequest;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class VtexProductsActivityTest {

    @Test
    public void thePagerShowsTheSizeTableAndAddsTheChosenSizeAndColourToTheLocalCart() throws Exception {
        Activity home = CatalogSteps.launched();
        // Loads the first page of ten products in the "/profissionais" category, ordered by name
        // ascending. The pager below is opened on this same list and ordering, so its first page
        // is the first product here.
        ArrayList<Product> products = new ArrayList<>(CatalogSteps.products(home, "/profissionais", ProductsOrderRequest.OrderByNameASC, 1, 10));
        HelperAnimations.callVtexProductsHorizontalView(home, products, 0, 1, 1, ProductsOrderRequest.OrderByNameASC, "/profissionais");
        // follow runs the app until the started screen is showing and returns that activity, here
        // the pager.
        VtexProductsActivity pager = (VtexProductsActivity) AppRunner.follow(home);
        assertEquals("Jaleco Profissional Studio Pro", ((TextView) pager.findViewById(R.id.activity_labellamafia_product_name)).getText().toString());

        // The size table opens as its own activity, so it is closed with onBackPressed before the
        // next presses act on the pager again.
        Activity table = CheckoutSteps.press(pager, R.id.activity_labellamafia_product_information_option_table_sizes);
        assertEquals(2, ((GridView) table.findViewById(R.id.activity_size_table_grid_view)).getNumColumns());
        table.onBackPressed();

        CheckoutSteps.press(pager, R.id.activity_labellamafia_products_option_view_button);
        LinearLayout sizes = pager.findViewById(R.id.activity_labellamafia_product_option_container_layout);
        assertEquals("P | M | G | ", CheckoutSteps.texts(sizes));
        // Clicks the child at index 2 of the size container. The colour row below is clicked at
        // the same index.
        CheckoutSteps.click(pager, sizes.getChildAt(2));
        CheckoutSteps.press(pager, R.id.activity_labellamafia_products_option_color_view_button);
        LinearLayout colours = pager.findViewById(R.id.activity_labellamafia_product_option_color_container_layout);
        assertEquals("Preto | Branco | ", CheckoutSteps.texts(colours));
        CheckoutSteps.click(pager, colours.getChildAt(2));
        CheckoutSteps.press(pager, R.id.activity_labellamafia_products_cart_view_button);

        // Index 0 is the first entry of the stored cart. Its first variation id identifies the
        // size and colour combination that was added.
        ProductCart added = VtexStorageCart.getVtexCart(pager).get(0);
        assertEquals("Jaleco Profissional Studio Pro", added.getName());
        assertEquals("2021", ((VtexVariation) added.getOption().getVariations().get(0)).getId());
    }
}
