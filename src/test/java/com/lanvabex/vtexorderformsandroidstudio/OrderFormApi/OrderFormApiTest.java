/*
 * Drives OrderFormApi over a simulated cart to check which delivery and payment choices it refuses
 * before sending anything, and what the accepted ones add up to. Each test builds a cart and calls
 * selectSla or addPaymentSystem twice. The first call goes through refusal, which captures the
 * error message. The second goes through await, which returns the updated OrderForm whose amounts
 * are checked in cents.
 */
package com.lanvabex.vtexorderformsandroidstudio.OrderFormApi;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.await;
import static org.junit.Assert.assertEquals;

import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Payment;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.norrinex.vtexmobilelayout.CheckoutSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderFormApiTest {
    private static final String KEY = "YOUR_VTEX_APP_KEY", TOKEN = "YOUR_VTEX_APP_TOKEN";
    private OrderFormApi api;

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
        api = new OrderFormApi("ikesaki", RuntimeEnvironment.getApplication());
    }

    /** What a call reports to onError before any request, or null when it went on. */
    private static String refusal(CheckoutSteps.Call call) {
        // The one-element array lets the anonymous listener hand its message back. It is read as
        // soon as run returns, so only an error reported during the call is seen, and a later or
        // absent error leaves null.
        String[] out = new String[1];
        call.run(new OrderFormListener() {
            @Override
            public void onSuccess(OrderForm orderForm) {
            }

            @Override
            public void onError(String error) {
                out[0] = error;
            }
        });
        return out[0];
    }

    private static long totalizer(OrderForm form, String id) {
        for (Totalizer t : form.getTotalizers()) {
            if (id.equals(t.getId())) return t.getValue();
        }
        // A missing totalizer gives -1, so the equality check fails on a value instead of
        // throwing.
        return -1;
    }

    @Test
    public void aDeliveryIsSelectedOnlyWhenEveryItemHasIt() throws Exception {
        OrderForm cart = CheckoutSteps.cart("ikesaki", "2001", 1, "2017", 1);
        // Only the postal code and the country code are filled; every other address field is null.
        UserAddress cep = new UserAddress(null, null, "01506000", null, null, "BRA", null, null, null, null, null, null);
        OrderForm form = await(l -> api.sendUserAddress(KEY, TOKEN, cep, cart, l));

        // The Liberdade store stocks the shampoo (2001) but not the styling pomade (2017).
        assertEquals("the desired delivery method is not available to all items",
                refusal(l -> api.selectSla(KEY, TOKEN, "retirada-liberdade", "pickup-in-point", form, l)));

        OrderForm express = await(l -> api.selectSla(KEY, TOKEN, "Expressa", "delivery", form, l));
        // Index 1 is the logistics entry of item 2017, the one the pickup lacked. Two items of one
        // unit each give 24.90 + 2 × 2.00 = 28.90, that is 2890 cents.
        assertEquals("Expressa", express.getShippingData().getLogisticsInfo().get(1).getSelectedSla());
        // Expressa: 24.90 once and 2.00 a unit
        assertEquals(2890, totalizer(express, "Shipping"));
    }

    @Test
    public void aPaymentSystemIsAddedWithTheOneInstallmentPlanOfItsCount() throws Exception {
        OrderForm form = CheckoutSteps.cart("ikesaki", "2002", 1);

        // Twelve installments match no option of payment system 2, so the call is refused; five do
        // match.
        assertEquals("no installment option match the criteria", refusal(l -> api.addPaymentSystem(KEY, TOKEN, "2", 12, form, l)));

        OrderForm paid = await(l -> api.addPaymentSystem(KEY, TOKEN, "2", 5, form, l));
        Payment payment = paid.getPaymentData().getPayments().get(0);
        assertEquals(5, payment.getInstallments());
        // 89.90 in 5x at 1.99% a month: 5 x 19.07
        assertEquals(9535, payment.getValue());
        // The reference value stays the 89.90 item price without interest, whereas the value above
        // is 5 × 19.07 = 95.35.
        assertEquals(8990, payment.getReferenceValue());
    }
}
