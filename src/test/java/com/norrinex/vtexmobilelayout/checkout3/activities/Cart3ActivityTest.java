/*
 * Exercises the cart screen against the checkout backend the app talks to. Each test seeds a cart,
 * opens Cart3Activity, acts on its list and waits with until for the list text to change, because
 * totals come back asynchronously. money builds the text a row produces, shows waits for a row and
 * asserts it, and coupon enters a code through the dialog, which editText searches for its input.
 * Results are checked both on screen and in the order form stored on the device. setUp resets the
 * device before every test, so carts and sessions do not carry over.
 */
package com.norrinex.vtexmobilelayout.checkout3.activities;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.texts;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CheckoutSteps;
import com.norrinex.vtexmobilelayout.LoginChoiceActivity;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;

import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Cart3ActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    /**
     * Formats with the default locale, so the decimal separator follows the same locale as the
     * rest of the run. For example, "Subtotal", 109.70 gives "Subtotal | R$109.70 | " where the
     * locale uses a point, the shape texts produces when it joins a row's texts with " | ".
     */
    private static String money(String name, double value) {
        return String.format(Locale.getDefault(), "%s | R$%.2f | ", name, value);
    }

    private static Activity openCart() throws Exception {
        // Waits for a "Total" row, which the list shows only once the checkout has priced the
        // cart.
        return until(Robolectric.buildActivity(Cart3Activity.class).setup().get(), a -> texts(a.findViewById(R.id.cart_recycler_view)).contains("Total"));
    }

    /** Follows the app until the cart list shows the text. */
    private static void shows(Activity cart, String text) throws Exception {
        RecyclerView list = until(cart, a -> texts(a.findViewById(R.id.cart_recycler_view)).contains(text)).findViewById(R.id.cart_recycler_view);
        // Passing texts(list) as the message prints the whole list when the wait ends without the
        // text.
        assertTrue(texts(list), texts(list).contains(text));
    }

    private static void coupon(Activity cart, String code) {
        cart.findViewById(R.id.cart_recycler_view).findViewById(R.id.cart_coupon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input has no id used here, so its decor view is searched for the first text
        // field.
        editText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth first in child order and returns the first EditText found. It returns null
     * when the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void plusAndDeleteChangeTheItemsAndTheTotalsTheCheckoutComputed() throws Exception {
        // Seeds two of item 2001 and one of item 2008. The 109.70 subtotal is 2 x 39.90 + 29.90.
        CheckoutSteps.cart("ikesaki", "2001", 2, "2008", 1);
        Activity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.cart_recycler_view);
        shows(cart, money("Subtotal", 109.70));

        // findViewById returns the first match, so the plus button of the first item is pressed.
        // That gives 3 x 39.90 + 29.90 = 149.60.
        list.findViewById(R.id.product_plus).performClick();
        shows(cart, money("Subtotal", 149.60));

        // Deletes the row at layout position 2 and confirms with the dialog's positive button. The
        // remaining total of 119.70 = 3 x 39.90 shows the 2008 item was removed.
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.product_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(cart, money("Total", 119.70));

        // The stored order form must agree with the screen: one item is left, still at quantity 3.
        OrderForm stored = OrderFormStorage.getLocalOrderForm(cart);
        assertEquals(1, stored.getItems().size());
        assertEquals(3, stored.getItems().get(0).getQuantity());
    }

    @Test
    public void theTotalRowSumsItemsDiscountsAndTheShippingOfThePostalCode() throws Exception {
        CheckoutSteps.cart("ikesaki", "2001", 2);
        Activity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.cart_recycler_view);

        ((EditText) list.findViewById(R.id.calculate_shipping_input)).setText("01506000");
        // The postal code is calculated before the coupon is entered, so the "Entrega" row already
        // exists when the total is checked.
        list.findViewById(R.id.calculate_shipping_button).performClick();
        shows(cart, "Entrega");
        coupon(cart, "BEMVINDA10");

        // 2 x 39.90, 10% off (-7.98), Normal delivery 12.90 + 2 x 1.00
        shows(cart, money("Total", 86.72));
        // 86.72 = 79.80 - 7.98 + 14.90. The subtotal row holds only the items, without the
        // discount or the shipping.
        assertTrue(texts(list).contains(money("Subtotal", 79.80)));
        assertTrue(texts(list).contains(money("Entrega", 14.90)));
    }

    @Test
    public void aRefusedCouponIsShownAndLeavesTheTotal() throws Exception {
        CheckoutSteps.cart("ikesaki", "2001", 1);
        Activity cart = openCart();

        // This code is refused by the backend, and the app reports the refusal as a toast.
        coupon(cart, "NATAL2019");
        // shown once, then cleared on the order form
        until(cart, a -> ShadowToast.showedToast("O cupom NATAL2019 expirou.") && OrderFormStorage.getLocalOrderForm(a).getMessages().isEmpty());

        assertTrue(ShadowToast.showedToast("O cupom NATAL2019 expirou."));
        OrderForm stored = OrderFormStorage.getLocalOrderForm(cart);
        assertTrue(stored.getMessages().isEmpty());
        // Only one totalizer remains on the stored form, so no discount row was added and the
        // total stays at 39.90.
        assertEquals(1, stored.getTotalizers().size());
        assertTrue(texts(cart.findViewById(R.id.cart_recycler_view)).contains(money("Total", 39.90)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkoutAsksForLoginWhenTheSessionIsNoLongerValid() throws Exception {
        CheckoutSteps.signedIn();
        ((Map<String, String>) StandIn.state().get("vtexid.cookies")).clear();
        CheckoutSteps.cart("ikesaki", "2001", 1);
        Activity cart = openCart();

        cart.findViewById(R.id.checkout_button).performClick();

        // until with a class waits for that activity to be on top and returns it.
        assertEquals(LoginChoiceActivity.class, until(cart, LoginChoiceActivity.class).getClass());
        // The local login cookie is still present, so the redirect to login comes from the refused
        // session, not from a missing login.
        assertNotNull(LoginPreferenceStorage.GetLastLoginCookie(RuntimeEnvironment.getApplication()));
    }
}
