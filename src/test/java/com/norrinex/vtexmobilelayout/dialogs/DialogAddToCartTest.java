/*
 * Checks the quick add of a home carousel. It builds a home screen with a single category row and
 * opens the add-to-cart dialog from a product's button. It raises the quantity, continues, then
 * opens the cart screen and reads what was stored. The dialog is found through the fragment
 * manager by the tag it was shown with. Both screens are started through AppRunner, so their
 * loading finishes before they are read.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.CartCheckoutActivity;
import com.norrinex.vtexmobilelayout.CatalogSteps;
import com.norrinex.vtexmobilelayout.CheckoutSteps;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.models.HomeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogAddToCartTest {

    @Test
    public void theQuickAddOfACarouselProductPutsTheChosenQuantityInTheLocalCart() throws Exception {
        CatalogSteps.launched();
        VtexCategory batons = new VtexCategory();
        batons.setId("/maquiagem/batons");
        batons.setName("Batons");
        ArrayList<HomeItem> items = new ArrayList<>(Collections.singletonList(new HomeItem(new ArrayList<>(Collections.singletonList(batons)), 3)));
        // The intent carries the fragment name and the row list as extras; the list here is one
        // HomeItem for the "/maquiagem/batons" category.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), CustomFragmentActivity.class).putExtra("fragment", "home").putExtra("items", items);
        FragmentActivity screen = (FragmentActivity) AppRunner.follow(AppRunner.start(home));
        RecyclerView carousel = screen.findViewById(R.id.view_products_carousel_layout_container);
        assertEquals(Arrays.asList("Batom Matte Cora", "Batom Cremoso Cora"), CatalogSteps.names(carousel));

        CheckoutSteps.click(screen, carousel.getChildAt(0).findViewById(R.id.activity_product_layout_continue_button));
        // DialogAddToCart is looked up by its class's toString as the fragment tag.
        View dialog = ((DialogAddToCart) screen.getSupportFragmentManager().findFragmentByTag(DialogAddToCart.class.toString())).getView();
        // Raises the quantity one step above its starting value before the product is added.
        dialog.findViewById(R.id.view_dialog_add_to_cart_quantity_add).performClick();
        CheckoutSteps.click(screen, dialog.findViewById(R.id.view_dialog_add_to_cart_continue));

        // The cart screen is started afresh, so what it shows comes from the stored cart.
        Activity cart = AppRunner.follow(AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), CartCheckoutActivity.class)));
        String shown = CheckoutSteps.texts(cart.findViewById(R.id.fragment_cart_recycle_list));
        assertTrue(shown, shown.contains("Batom Matte Cora"));
        // texts joins with " | ", and removing the separators leaves the single total sentence.
        assertEquals("Valor total do carrinho R$ 59.80", CheckoutSteps.texts(cart.findViewById(R.id.fragment_cart_value)).replace(" | ", ""));
    }
}
