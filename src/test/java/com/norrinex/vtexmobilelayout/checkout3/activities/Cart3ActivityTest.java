package com.norrinex.vtexmobilelayout.checkout3.activities;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.click;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.texts;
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

import standin.AppRunner;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Cart3ActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    private static Activity openCart() throws Exception {
        return AppRunner.follow(Robolectric.buildActivity(Cart3Activity.class).setup().get());
    }

    private static String money(String name, double value) {
        return String.format(Locale.getDefault(), "%s | R$%.2f | ", name, value);
    }

    private static Activity coupon(Activity cart, String code) throws Exception {
        click(cart, cart.findViewById(R.id.cart_recycler_view).findViewById(R.id.cart_coupon));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(code);
        return click(cart, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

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
        CheckoutSteps.cart("ikesaki", "2001", 2, "2008", 1);
        Activity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.cart_recycler_view);
        assertTrue(texts(list), texts(list).contains(money("Subtotal", 109.70)));

        click(cart, list.findViewById(R.id.product_plus));
        assertTrue(texts(list), texts(list).contains(money("Subtotal", 149.60)));

        View secondRow = list.getLayoutManager().findViewByPosition(2);
        click(cart, secondRow.findViewById(R.id.product_delete));
        click(cart, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        OrderForm stored = OrderFormStorage.getLocalOrderForm(cart);
        assertEquals(1, stored.getItems().size());
        assertEquals(3, stored.getItems().get(0).getQuantity());
        assertTrue(texts(list), texts(list).contains(money("Total", 119.70)));
    }

    @Test
    public void theTotalRowSumsItemsDiscountsAndTheShippingOfThePostalCode() throws Exception {
        CheckoutSteps.cart("ikesaki", "2001", 2);
        Activity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.cart_recycler_view);

        ((EditText) list.findViewById(R.id.calculate_shipping_input)).setText("01506000");
        click(cart, list.findViewById(R.id.calculate_shipping_button));
        coupon(cart, "BEMVINDA10");

        // 2 x 39.90, 10% off (-7.98), Normal delivery 12.90 + 2 x 1.00
        String shown = texts(list);
        assertTrue(shown, shown.contains(money("Subtotal", 79.80)));
        assertTrue(shown, shown.contains(money("Entrega", 14.90)));
        assertTrue(shown, shown.contains(money("Total", 86.72)));
    }

    @Test
    public void aRefusedCouponIsShownAndLeavesTheTotal() throws Exception {
        CheckoutSteps.cart("ikesaki", "2001", 1);
        Activity cart = openCart();

        coupon(cart, "NATAL2019");

        assertTrue(ShadowToast.showedToast("O cupom NATAL2019 expirou."));
        OrderForm stored = OrderFormStorage.getLocalOrderForm(cart);
        assertEquals(3990, stored.getTotalizers().get(0).getValue());
        assertTrue(stored.getMessages().isEmpty());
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
        Activity next = AppRunner.follow(cart);

        assertEquals(LoginChoiceActivity.class, next.getClass());
        assertNotNull(LoginPreferenceStorage.GetLastLoginCookie(RuntimeEnvironment.getApplication()));
    }
}
