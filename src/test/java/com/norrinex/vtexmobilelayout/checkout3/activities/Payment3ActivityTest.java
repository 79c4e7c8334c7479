package com.norrinex.vtexmobilelayout.checkout3.activities;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.click;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.press;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.type;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CheckoutSteps;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Payment3ActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    /** The order group shown as "Pedido N" on the confirmation. */
    private static String orderShown(Activity confirmation) {
        return ((TextView) confirmation.findViewById(R.id.order_number_text_view)).getText().toString().replace("Pedido ", "");
    }

    @Test
    public void checkoutFromTheCartEndsOnTheConfirmationOfThePlacedOrder() throws Exception {
        CheckoutSteps.signedIn();
        CheckoutSteps.cart("ikesaki", "2001", 2);
        Activity cart = AppRunner.follow(Robolectric.buildActivity(Cart3Activity.class).setup().get());

        Activity info = press(cart, R.id.checkout_button);
        assertEquals(UserInfo3Activity.class, info.getClass());
        type(info, R.id.user_info_name, "Maria");
        type(info, R.id.user_info_last_name, "Souza");
        type(info, R.id.user_info_cpf, "52998224725");
        type(info, R.id.user_info_phone, "11987654321");

        Activity address = press(info, R.id.go_to_shipping_button);
        assertEquals(UserAddress3Activity.class, address.getClass());
        type(address, R.id.user_address_postal_code, "01506000");
        address = AppRunner.follow(address);
        View normal = (View) withText(address.findViewById(R.id.shipping_container), "Normal").getParent().getParent();
        click(address, normal.findViewById(R.id.shipping_method_check_box));
        type(address, R.id.user_address_receiver_name, "Maria Souza");
        type(address, R.id.user_address_number, "34");

        Activity payment = press(address, R.id.go_to_payment_button);
        assertEquals(Payment3Activity.class, payment.getClass());
        click(payment, (View) withText(payment.findViewById(R.id.other_payment_methods_container), "Boleto Bancário").getParent());
        Activity confirmation = press(payment, R.id.finish_purchase_button);

        assertEquals(Confirmation3Activity.class, confirmation.getClass());
        JSONObject order = CheckoutSteps.placedOrder(orderShown(confirmation));
        assertNotNull(order);
        assertEquals("ikesaki", order.getString("hostname"));
        assertEquals(CheckoutSteps.EMAIL, order.getJSONObject("clientProfileData").getString("email"));
        assertEquals("Normal", order.getJSONObject("shippingData").getJSONArray("logisticsInfo").getJSONObject(0).getString("selectedSla"));
        // 2 x 39.90 and Normal delivery 12.90 + 2 x 1.00
        assertEquals(9470, order.getLong("value"));
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.invoice_confirmation).getVisibility());
        assertEquals(null, OrderFormStorage.getLocalOrderForm(confirmation));
    }

    @Test
    public void aStoredCardPaysInTheInstallmentsChosen() throws Exception {
        CheckoutSteps.signedIn();
        CheckoutSteps.withClientData("ikesaki", CheckoutSteps.cart("ikesaki", "2002", 1));
        OneClickCheckoutStorage.setCreditCard(RuntimeEnvironment.getApplication(), new CreditCard("MARIA SOUZA", "4111111111111111", "123", "1230", "52998224725", null,
                CheckoutSteps.storedAddress(), ""));

        Activity payment = AppRunner.follow(Robolectric.buildActivity(Payment3Activity.class).setup().get());
        click(payment, (View) withText(payment.findViewById(R.id.payment_methods_container), "Visa").getParent());
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        payment = AppRunner.follow(payment);
        Activity confirmation = press(payment, R.id.finish_purchase_button);

        assertEquals(Confirmation3Activity.class, confirmation.getClass());
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.card_confirmation).getVisibility());
        JSONObject paid = CheckoutSteps.placedOrder(orderShown(confirmation)).getJSONObject("paymentData")
                .getJSONArray("transactions").getJSONObject(0).getJSONArray("payments").getJSONObject(0);
        assertEquals("1111", paid.getString("lastDigits"));
        assertEquals(3, paid.getInt("installments"));
        // 89.90, free delivery from 199.00 not reached: Normal 12.90 + 1.00
        assertEquals(10380, paid.getLong("value"));
    }
}
