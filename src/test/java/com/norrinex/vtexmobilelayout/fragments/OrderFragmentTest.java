/*
 * Tests the purchases list reached from the More tab. openPurchases can save a login, opens the
 * tab and taps purchases. The tests then read rows of the order RecyclerView, tap the slip and see
 * buttons, and follow on into an order's items and a product. Two tests copy the first order of
 * oms/orders.json, edit it and add it to OmsService.placedOrders, which tearDown clears after each
 * test. Slip work is finished off the main thread, so two places poll by idling the looper and
 * sleeping.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.lanvabex.vtexloginsource.storage.LoginStorage;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.norrinex.vtexmobilelayout.LoginChoiceActivity;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;
import standin.DeviceStart;
import standin.OmsService;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
        MFBlogStorage.saveItem(RuntimeEnvironment.getApplication(), new MFBlogUserTagPreference("cabelos", true));
        LoginStorage.sharedPreferences = null; // the app keeps the preferences of the previous test's application
    }

    @After
    public void tearDown() {
        // Removes the orders a test added, so the next test starts from the base orders only.
        OmsService.placedOrders().clear();
    }

    @Test
    public void purchasesListTheClientsOrdersTheirItemsAndOpenTheBankSlip() throws Exception {
        Activity orders = openPurchases(true);
        RecyclerView list = orders.findViewById(R.id.fragment_orders_recycler_view);
        // Three orders with nothing added; row 0 is the newest, so the list is ordered newest
        // first.
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("1080120240517-01", text(newest, R.id.view_order_item_id_value));
        assertEquals("R$ 122,70", text(newest, R.id.view_order_item_total_value));

        newest.findViewById(R.id.view_order_item_banked_view).performClick();
        // The slip opens as an ACTION_VIEW intent on the payment's slip URL; nextStartedIntent
        // polls because the start comes after work on another thread.
        Intent slip = nextStartedIntent();
        assertEquals(Intent.ACTION_VIEW, slip.getAction());
        assertEquals("https://ikesaki.vtexpayments.com.br/BankIssuedInvoice/Transaction/1080120240517A1B2C3D4E5F6"
                + "/Payment/P1080120240517/Installment/1", slip.getDataString());

        newest.findViewById(R.id.view_order_item_see_view).performClick();
        // The see button opens the order's items in a screen that reuses the same recycler view
        // id.
        Activity items = AppRunner.follow(orders);
        RecyclerView itemList = items.findViewById(R.id.fragment_orders_recycler_view);
        assertEquals(2, itemList.getAdapter().getItemCount());
        assertEquals("Shampoo Hidratante Lumina", text(row(itemList, 0), R.id.view_order_item_product_name));
        // Quantity and unit price share one text: the count, "un.", then the price in reais with a
        // comma decimal.
        assertEquals("2 un. R$ 39,90", text(row(itemList, 0), R.id.view_order_item_product_price));
        assertEquals("Condicionador Hidratante Lumina", text(row(itemList, 1), R.id.view_order_item_product_name));

        row(itemList, 0).performClick();
        Activity product = AppRunner.follow(items);
        // Tapping an item opens the product screen, which shows the product name in upper case.
        assertEquals("SHAMPOO HIDRATANTE LUMINA", ((TextView) product.findViewById(R.id.activity_product_layout_product_name)).getText().toString());
    }

    @Test
    public void ordersShowTheirDateAndStatusAndOnlyOpenBoletoOrdersOfferTheSlip() throws Exception {
        // Two extra orders are made from the first order of the data file by changing id, date and
        // status; the same JSONObject is edited again for the second, which works because each add
        // stores a string taken at that moment.
        JSONObject placed = new JSONArray(StandIn.readData("oms/orders.json")).getJSONObject(0);
        placed.put("orderId", "1081000240601-01").put("creationDate", "2024-06-01T08:00:00+00:00")
                .put("status", "payment-denied").put("statusDescription", "Pagamento Negado");
        OmsService.placedOrders().add(placed.toString());
        placed.put("orderId", "1081000240602-01").put("creationDate", "2024-06-02T08:00:00+00:00")
                .put("status", "invoiced").put("statusDescription", "Faturado").remove("paymentData");
        OmsService.placedOrders().add(placed.toString());

        RecyclerView list = openPurchases(true).findViewById(R.id.fragment_orders_recycler_view);

        // Three base orders plus the two added. The expected rows are sorted by creation date,
        // newest first: 02-06 and 01-06 of 2024 come before 17-05.
        assertEquals(5, list.getAdapter().getItemCount());
        // Dates read day-month-year hour:minute. Only the pending-payment order shows the slip
        // button; the denied copy hides it even though it keeps its paymentData, so visibility
        // depends on the status too.
        String[][] expected = {
                {"1081000240602-01", "02-06-2024 08:00", "Faturado", "no slip"},
                {"1081000240601-01", "01-06-2024 08:00", "Pagamento Negado", "no slip"},
                {"1080120240517-01", "17-05-2024 14:32", "Pagamento Pendente", "slip"},
                {"1079980240402-01", "02-04-2024 09:05", "Faturado", "no slip"},
                {"1079310240215-01", "15-02-2024 18:20", "Cancelado", "no slip"}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(list, i);
            assertEquals(expected[i][0], text(row, R.id.view_order_item_id_value));
            assertEquals(expected[i][1], text(row, R.id.view_order_item_date_value));
            assertEquals(expected[i][2], text(row, R.id.view_order_item_status_value));
            // The order id is the failure message, so a wrong visibility names its row.
            assertEquals(expected[i][0], expected[i][3].equals("slip") ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.view_order_item_banked_view).getVisibility());
        }
    }

    @Test
    public void aSlipThatCannotBeFetchedShowsAMessage() throws Exception {
        JSONObject placed = new JSONArray(StandIn.readData("oms/orders.json")).getJSONObject(0);
        placed.put("orderId", "1081000240601-01").put("creationDate", "2024-06-01T08:00:00+00:00");
        // Deletes the url of the first payment in the copy, so tapping its slip button cannot
        // produce a link and a toast is expected instead.
        placed.getJSONObject("paymentData").getJSONArray("transactions").getJSONObject(0).getJSONArray("payments").getJSONObject(0).remove("url");
        OmsService.placedOrders().add(placed.toString());
        RecyclerView list = openPurchases(true).findViewById(R.id.fragment_orders_recycler_view);

        row(list, 0).findViewById(R.id.view_order_item_banked_view).performClick();
        // Polls up to 300 rounds, each advancing the main looper by 50 ms and sleeping 10 ms of
        // real time; it stops as soon as any toast exists, since getTextOfLatestToast is null
        // until one is shown.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertEquals("Não possível realizar a solicitação do boleto, tente novamente mais tarde", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchasesAskASignedOutClientToSignIn() throws Exception {
        // Without a saved login, the purchases tap leads to the login choice screen instead of the
        // order list.
        assertEquals(LoginChoiceActivity.class, openPurchases(false).getClass());
    }

    /** Opens the More tab from the launcher's home and taps "purchases", signed in as cliente@example.com or not. */
    private static Activity openPurchases(boolean signedIn) throws Exception {
        HomeActivity home = (HomeActivity) AppRunner.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        if (signedIn) {
            // The login values need a Context, so they are saved on home once it exists but before
            // the More tab is opened and purchases is tapped.
            LoginPreferenceStorage.SaveLastLoggedUserId("1f0c9a3e-user", home);
            LoginPreferenceStorage.SaveLastLoginCookie("standin-auth-cookie", home);
            LoginPreferenceStorage.SaveLastLoggedUserEmailAndPassword("cliente@example.com", "Senha@1234", home);
        }
        home.findViewById(R.id.activity_home_bottom_layout_bar_5).performClick();
        AppRunner.follow(home);
        home.findViewById(R.id.top_professional_purchases).performClick();
        Activity screen = AppRunner.follow(home);
        if (signedIn) {
            // Only the signed-in path checks the fragment, because a signed-out tap lands on a
            // different activity.
            Fragment shown = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
            assertTrue(shown instanceof OrderFragment);
        }
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 by 20000 px so that the rows are bound; without
        // this pass findViewHolderForAdapterPosition returns null for rows not yet laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next screen the app asked the system to start, waiting for the worker thread that starts it. */
    private static Intent nextStartedIntent() throws Exception {
        // Polls up to 300 rounds of a 50 ms looper advance and a 10 ms sleep, so a start made from
        // a worker thread is seen; throws AssertionError if none arrives.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        throw new AssertionError("no screen started");
    }
}
