/*
 * Runs checkout through to the order confirmation and then checks the order the backend recorded.
 * Each step screen is reached by clicking and then waiting with until, because every screen fills
 * in from asynchronous calls. choose selects a payment system, and paid waits until the form
 * accepts it. orderShown reads the order group off the confirmation, and placedOrder looks that
 * order up so its amounts, shipping and payment can be asserted. setUp resets the device before
 * each test, and tearDown forgets the placed orders.
 */
package com.norrinex.vtexmobilelayout.checkout3.activities;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.type;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.until;
import static standin.AppRunner.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CheckoutSteps;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Payment3ActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    @After
    public void tearDown() {
        CheckoutSteps.forgetOrders();
    }

    /** The order group shown as "Pedido N" on the confirmation. */
    private static String orderShown(Activity confirmation) {
        // Strips the prefix from the confirmation text, so "Pedido 123" becomes "123".
        return ((TextView) confirmation.findViewById(R.id.order_number_text_view)).getText().toString().replace("Pedido ", "");
    }

    /** Chooses a payment system of the list and waits for the form to take it. */
    private static Activity choose(Activity payment, int list, String name) throws Exception {
        ((View) withText(payment.findViewById(list), name).getParent()).performClick();
        return payment;
    }

    private static Activity paid(Activity payment) throws Exception {
        // The finish button stays disabled until the chosen payment has been taken by the form.
        return until(payment, a -> a.findViewById(R.id.finish_purchase_button).isEnabled());
    }

    @Test
    public void checkoutFromTheCartEndsOnTheConfirmationOfThePlacedOrder() throws Exception {
        CheckoutSteps.signedIn();
        CheckoutSteps.cart("ikesaki", "2001", 2);
        // The checkout button shows only once the cart has loaded, so the wait keeps the click
        // from going to an empty cart.
        Activity cart = until(Robolectric.buildActivity(Cart3Activity.class).setup().get(), a -> a.findViewById(R.id.checkout_button).isShown());

        cart.findViewById(R.id.checkout_button).performClick();
        // the step fills in the client's Master Data profile
        Activity info = until(cart, a -> a instanceof UserInfo3Activity && CheckoutSteps.text(a, R.id.user_info_cpf).length() > 0);
        assertEquals("Maria", CheckoutSteps.text(info, R.id.user_info_name));

        info.findViewById(R.id.go_to_shipping_button).performClick();
        Activity address = until(info, UserAddress3Activity.class);
        type(address, R.id.user_address_postal_code, "01506000");
        address = until(address, a -> withText(a.findViewById(R.id.shipping_container), "Normal") != null);
        // Two parents up from the "Normal" label is the shipping option row that holds its check
        // box.
        View normal = (View) withText(address.findViewById(R.id.shipping_container), "Normal").getParent().getParent();
        normal.findViewById(R.id.shipping_method_check_box).performClick();
        type(address, R.id.user_address_receiver_name, "Maria Souza");
        type(address, R.id.user_address_number, "34");

        address.findViewById(R.id.go_to_payment_button).performClick();
        Activity payment = until(address, Payment3Activity.class);
        // Waits for "Boleto Bancário" to appear among the other payment methods, then chooses it
        // and waits for the finish button.
        payment = paid(choose(until(payment, a -> withText(a.findViewById(R.id.other_payment_methods_container), "Boleto Bancário") != null),
                R.id.other_payment_methods_container, "Boleto Bancário"));
        payment.findViewById(R.id.finish_purchase_button).performClick();
        Activity confirmation = until(payment, Confirmation3Activity.class);

        JSONObject order = CheckoutSteps.placedOrder(orderShown(confirmation));
        assertNotNull(order);
        assertEquals("ikesaki", order.getString("hostname"));
        assertEquals(CheckoutSteps.EMAIL, order.getJSONObject("clientProfileData").getString("email"));
        assertEquals("Normal", order.getJSONObject("shippingData").getJSONArray("logisticsInfo").getJSONObject(0).getString("selectedSla"));
        // 2 x 39.90 and Normal delivery 12.90 + 2 x 1.00
        assertEquals(9470, order.getLong("value"));
        // After the order is placed, the invoice part of the confirmation is visible and the
        // locally stored order form is gone.
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.invoice_confirmation).getVisibility());
        assertNull(OrderFormStorage.getLocalOrderForm(confirmation));
    }

    @Test
    public void aStoredCardPaysInTheInstallmentsChosen() throws Exception {
        CheckoutSteps.signedIn();
        // The new cart is passed to withClientData, so the payment screen can be opened directly
        // without going through the profile and address steps.
        CheckoutSteps.withClientData("ikesaki", CheckoutSteps.cart("ikesaki", "2002", 1));
        // Saves a card on the device for one-click checkout. The payment screen then lists it
        // under "Visa", which the wait below looks for.
        OneClickCheckoutStorage.setCreditCard(RuntimeEnvironment.getApplication(), new CreditCard("MARIA SOUZA", "4111111111111111", "123", "1230", "52998224725", null,
                CheckoutSteps.storedAddress(), ""));

        Activity payment = until(Robolectric.buildActivity(Payment3Activity.class).setup().get(), a -> withText(a.findViewById(R.id.payment_methods_container), "Visa") != null);
        choose(payment, R.id.payment_methods_container, "Visa");
        // Picks item 2 of the zero-based installment list, the third option, which the order
        // records as 3 installments.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        paid(payment).findViewById(R.id.finish_purchase_button).performClick();
        Activity confirmation = until(payment, Confirmation3Activity.class);

        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.card_confirmation).getVisibility());
        JSONObject paid = CheckoutSteps.placedOrder(orderShown(confirmation)).getJSONObject("paymentData")
                .getJSONArray("transactions").getJSONObject(0).getJSONArray("payments").getJSONObject(0);
        // The placed order keeps only the last four digits of the stored card.
        assertEquals("1111", paid.getString("lastDigits"));
        assertEquals(3, paid.getInt("installments"));
        // 89.90 and Normal delivery 12.90 + 1.00
        assertEquals(10380, paid.getLong("value"));
    }
}
