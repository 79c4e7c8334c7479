/*
 * Robolectric tests that drive the product page the way a shopper would. Each test starts from the
 * home screen that setUp launches and reaches a product either by tapping it in a category grid or
 * through CatalogSteps.product with a product key. It then checks what the page shows, what it
 * writes to the local order form, or which screen it opens next. The first test follows the whole
 * path from grid tap through colour, quantity and continue to the cart list. The others cover
 * restoring the colour dialog after the page is recreated, refusing an out-of-stock product, and
 * opening a product's video in a player.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtexmobilelayout.dialogs.DialogSelectVariation;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    /**
     * Screen on top after launch; every test navigates from here.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        home = CatalogSteps.launched();
    }

    /**
     * Casts the view to TextView, so the id must name a TextView in the activity's current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aProductTappedInTheGridGoesToTheOrderFormCartInTheChosenColourAndQuantity() throws Exception {
        Activity batons = CatalogSteps.grid(home, "/maquiagem/batons", "Batons");
        RecyclerView products = batons.findViewById(R.id.view_products_grid_layout_container);
        // The first child of the recycler is the first laid-out product card; the cast holds only
        // if tapping it opens a ProductActivity.
        ProductActivity page = (ProductActivity) CheckoutSteps.click(batons, products.getChildAt(0));
        assertEquals("BATOM MATTE CORA", text(page, R.id.activity_product_layout_product_name));
        // The old and new prices carry different prefixes ("De", "Por") and keep two decimals.
        assertEquals("De R$ 34.90", text(page, R.id.activity_product_layout_product_price_old));
        assertEquals("Por R$ 29.90", text(page, R.id.activity_product_layout_product_price_new));

        LinearLayout variations = page.findViewById(R.id.activity_product_layout_variations);
        CheckoutSteps.click(page, variations.getChildAt(0));
        // The dialog is looked up by the tag VtexVariation.class.toString(), so the page must add
        // it under exactly that string.
        DialogSelectVariation colours = (DialogSelectVariation) page.getSupportFragmentManager().findFragmentByTag(VtexVariation.class.toString());
        // Finds the index of the "Nude" filter; if no filter has that value, get() throws before
        // the click is attempted.
        int nude = 0;
        while (!colours.getFilter().getFilters().get(nude).getVariationValue().equals("Nude")) nude++;
        GridView grid = colours.getView().findViewById(R.id.view_dialog_select_variantion_grid_view);
        // Uses the filter index as the grid position, so the grid must list the variations in the
        // filter list's order and the chosen cell must already be laid out.
        grid.performItemClick(grid.getChildAt(nude), nude, nude);
        // One press on add, followed by the assertion of 2 below, means the quantity starts at 1.
        CheckoutSteps.press(page, R.id.activity_product_quantity_add);
        CheckoutSteps.press(page, R.id.activity_product_layout_continue);

        // Reads the order form that the page saved locally rather than anything on screen.
        OrderForm cart = OrderFormStorage.getLocalOrderForm(page);
        assertEquals("2009", cart.getItems().get(0).getId());
        assertEquals(2, cart.getItems().get(0).getQuantity());
        // Opens the cart and lets CheckoutSteps.until keep checking the cart list until its text
        // includes "Total", so the row check below runs only after the cart has loaded.
        Activity shown = CheckoutSteps.until(CheckoutSteps.press(page, R.id.action_bar_cart_buttons_layout),
                a -> CheckoutSteps.texts(a.findViewById(R.id.cart_recycler_view)).contains("Total"));
        // The cart row must show the chosen colour in the name, the unit price and quantity 2,
        // with its texts joined by " | ".
        assertTrue(CheckoutSteps.texts(shown.findViewById(R.id.cart_recycler_view)).contains("Batom Matte Cora Nude | Item do carrinho | R$29.90 | 2 | "));
    }

    @Test
    public void theColourDialogOpenWhenThePageIsRecreatedIsShownAgain() throws Exception {
        ProductActivity page = CatalogSteps.product(home, "batom-matte-cora");
        CheckoutSteps.click(page, ((LinearLayout) page.findViewById(R.id.activity_product_layout_variations)).getChildAt(0));
        // The open dialog is saved into this Bundle as the system would save it before recreating
        // the page.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(page, state);

        // Builds a new page with the same intent and the saved state, so its fragment manager
        // restores the colour dialog instead of the test reopening it.
        ProductActivity recreated = Robolectric.buildActivity(ProductActivity.class, page.getIntent()).setup(state).get();
        DialogSelectVariation colours = (DialogSelectVariation) recreated.getSupportFragmentManager().findFragmentByTag(VtexVariation.class.toString());
        GridView grid = colours.getView().findViewById(R.id.view_dialog_select_variantion_grid_view);
        // The restored dialog's grid must hold one cell per filter, not an empty grid.
        assertEquals(colours.getFilter().getFilters().size(), grid.getAdapter().getCount());
    }

    @Test
    public void aProductOutOfStockIsShownUnavailableAndNotAdded() throws Exception {
        ProductActivity page = CatalogSteps.product(home, "condicionador-reconstrutor-forza");
        // An unavailable product shows the unavailable string in the new-price field instead of a
        // price.
        assertEquals(page.getString(R.string.unavaliable), text(page, R.id.activity_product_layout_product_price_new));

        CheckoutSteps.press(page, R.id.activity_product_layout_continue);
        // Continue is refused with a toast, and no local order form is created at all.
        assertEquals(page.getString(R.string.unvailable_products_add_cart), ShadowToast.getTextOfLatestToast());
        assertNull(OrderFormStorage.getLocalOrderForm(page));
    }

    @Test
    public void theVideoOfAProductFollowsItsImagesAndOpensInThePlayer() throws Exception {
        ProductActivity page = CatalogSteps.product(home, "mascara-nutritiva-forza-500-g");
        LinearLayout images = page.findViewById(R.id.activity_product_layout_product_images_container);
        // The container holds two children: the product image, followed by the video.
        assertEquals(2, images.getChildCount());

        Activity player = CheckoutSteps.click(page, images.getChildAt(1));
        // The player receives the video model as a serializable extra keyed by
        // YouTubeVideoModel.class.toString().
        YouTubeVideoModel video = (YouTubeVideoModel) player.getIntent().getSerializableExtra(YouTubeVideoModel.class.toString());
        assertEquals("mascara01", video.getVideoID());
    }
}
