/*
 * Places an order end to end from NewCheckoutFormActivity with a signed-in client and two units of
 * item 2005 in the cart. It chooses Normal delivery, picks bank invoice on the payment methods
 * screen, confirms, and dismisses the thanks dialog. It then checks that the opened invoice link
 * matches the stored order and that the total is correct. CheckoutSteps.until is used to wait for
 * screens and lists that fill in after loading. tearDown forgets the stored orders.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.until;
import static standin.AppRunner.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrinex.ikesaki.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewCheckoutFormActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    @After
    public void tearDown() {
        CheckoutSteps.forgetOrders();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFormPlacesTheOrderAndOpensItsBankInvoice() throws Exception {
        CheckoutSteps.signedIn();
        CheckoutSteps.cart("ikesaki", "2005", 2);
        // The form is usable only once the shipping options have loaded and include Normal.
        Activity form = until(Robolectric.buildActivity(NewCheckoutFormActivity.class).setup().get(),
                a -> withText(a.findViewById(R.id.shipping_methods_container), "Normal") != null);
        // The receiver's name is taken from the signed-in client's profile.
        assertEquals("Destinatário: Maria Souza", ((TextView) form.findViewById(R.id.checkout_receiver_name)).getText().toString());

        ((View) withText(form.findViewById(R.id.shipping_methods_container), "Normal").getParent().getParent().getParent()).performClick();
        // Follows to the payment methods screen and waits for bank invoice to appear among the
        // other methods.
        Activity methods = until(form, a -> a instanceof NewCheckoutPaymentMethodsActivity
                && withText(a.findViewById(R.id.other_payment_methods_container), "Boleto Bancário") != null);
        ((View) withText(methods.findViewById(R.id.other_payment_methods_container), "Boleto Bancário").getParent()).performClick();
        Activity confirm = until(methods, NewCheckoutConfirmPurchaseActivity.class);
        confirm.findViewById(R.id.confirm_purchase_button).performClick();

        // The negative button of the thanks dialog is the one that opens the invoice.
        CheckoutSteps.dialog(confirm, "Muito obrigado").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, so the invoice start is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent invoice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        // The third path segment of the invoice link is the transaction id used to find the order.
        String transaction = invoice.getData().getPathSegments().get(2);
        JSONObject order = null;
        // Each stored order is JSON text, and the last one containing the id is used.
        for (String text : (List<String>) StandIn.state().get("vtex.orders")) {
            if (text.contains(transaction)) order = new JSONObject(text);
        }
        // The order value is in cents: 2 x 4290 + 1290 + 2 x 100 = 10070.
        assertEquals(invoice.getData().toString(), order.getJSONObject("paymentData").getJSONArray("transactions").getJSONObject(0)
                .getJSONArray("payments").getJSONObject(0).getString("url"));
        // 2 x 42.90 and Normal delivery 12.90 + 2 x 1.00
        assertEquals(10070, order.getLong("value"));
    }
}
