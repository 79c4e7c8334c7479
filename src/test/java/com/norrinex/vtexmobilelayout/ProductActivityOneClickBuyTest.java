/*
 * Buys a product with one click from its page, using the client profile and address kept from an
 * earlier checkout of item 2001. After the delivery and payment list dialogs, the thanks dialog's
 * negative button opens an invoice link. The test finds the stored order through that link and
 * checks its item, delivery and total. setUp launches to home, and tearDown forgets the stored
 * orders.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norrinex.ikesaki.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityOneClickBuyTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        home = CatalogSteps.launched();
    }

    @After
    public void tearDown() {
        CheckoutSteps.forgetOrders();
    }

    /** Waits for the list dialog with the title and picks the item. */
    private static void chooseItem(Activity page, String title, int index) throws Exception {
        // Dialogs appear after loading, so this waits until the latest one has the expected title.
        CheckoutSteps.until(page, a -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Picks the item by position, with no item view and the index as its id.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oneClickBuysWithTheKeptClientDataAndOpensTheBankInvoice() throws Exception {
        // a previous checkout kept the client's profile and address
        CheckoutSteps.withClientData("ikesaki", CheckoutSteps.cart("ikesaki", "2001", 1));
        // The order below holds 2005, not the kept cart's 2001, so one-click buys this page's item
        // rather than the earlier cart.
        ProductActivity page = CatalogSteps.product(home, "condicionador-hidratante-lumina");
        page.findViewById(R.id.activity_product_oneclick_buy).performClick();
        // The first delivery option is Normal, as the order's selected delivery confirms.
        chooseItem(page, "Selecione o método de entrega", 0);
        chooseItem(page, "Selecione a forma de pagamento", 0);

        CheckoutSteps.dialog(page, "Muito obrigado").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted work so the invoice start is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent invoice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        JSONObject order = null;
        for (String text : (List<String>) StandIn.state().get("vtex.orders")) {
            // The third path segment of the invoice link is the transaction id, and the last
            // stored order containing it is used.
            if (text.contains(invoice.getData().getPathSegments().get(2))) order = new JSONObject(text);
        }
        assertEquals("2005", order.getJSONArray("items").getJSONObject(0).getString("id"));
        // The total checked below is in cents: 4290 + 1290 + 100 = 5680.
        assertEquals("Normal", order.getJSONObject("shippingData").getJSONArray("logisticsInfo").getJSONObject(0).getString("selectedSla"));
        // 42.90 and Normal delivery 12.90 + 1.00
        assertEquals(5680, order.getLong("value"));
    }
}
