/*
 * Walks the checkout from a shipping simulation through payment to a placed order, and checks the
 * shipping prices, the scheduled delivery calendar and the pickup store list. shippingMethods
 * simulates a cart at the stored address and opens CheckoutShippingMethodsActivity on it. choose
 * clicks a row by its text and follows the app to the next screen, so each test chains choose
 * calls. The tests then assert on what the screens show and what storage keeps; tearDown calls
 * CheckoutSteps.forgetOrders after each test.
 */
package com.norrinex.vtexmobilelayout;

import static com.norrinex.vtexmobilelayout.CheckoutSteps.click;
import static com.norrinex.vtexmobilelayout.CheckoutSteps.until;
import static standin.AppRunner.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvabex.mobfirstvtexcheckout.models.DeliveryWindow;
import com.lanvabex.mobfirstvtexcheckout.models.Item;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.DialogSelectDeliveryWindows;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppRunner;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CheckoutShippingMethodsActivityTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    @After
    public void tearDown() {
        CheckoutSteps.forgetOrders();
    }

    /** The shipping screen of a simulation of the local cart at the stored address, as callCheckoutShippingMethods opens it. */
    private static Activity shippingMethods() throws Exception {
        // A plain Activity serves only as the screen the shipping step is opened from.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> items = new ArrayList<>();
        // Two units of product 2001.
        items.add(new Item("2001", 2, "1"));
        // The simulation uses the postal code of the address that CheckoutSteps.storedAddress
        // saves.
        HelperAnimations.callCheckoutShippingMethods(any, AppRunner.simulate(any, items, CheckoutSteps.storedAddress().postalCode(), null));
        return until(any, CheckoutShippingMethodsActivity.class);
    }

    /** Clicks the row showing the text in the screen's list; follows the app until a screen of the class is on top. */
    private static Activity choose(Activity screen, int list, String text, Class<? extends Activity> next) throws Exception {
        ((View) withText(screen.findViewById(list), text).getParent()).performClick();
        return until(screen, next);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSimulatedCheckoutPlacesTheOrderAndShowsItsBankInvoice() throws Exception {
        CheckoutSteps.signedIn();
        CheckoutSteps.localCart("2001", 2, "Shampoo Hidratante Lumina 300 ml", "39,90");
        Activity shipping = shippingMethods();
        Activity payments = choose(shipping, R.id.activity_checkout_shipping_methods_recycler_view, "Normal", CheckoutPaymentMethodsActivity.class);
        Activity confirm = choose(payments, R.id.activity_checkout_payments_methods_recycler_view, "Boleto Bancário", CheckoutConfirmActivity.class);
        // The confirm button is pressed only once it is enabled, waited for with until.
        until(confirm, a -> a.findViewById(R.id.activity_checkout_confirm_button).isEnabled());
        confirm.findViewById(R.id.activity_checkout_confirm_button).performClick();

        // The negative button of the thank-you dialog is the one that leads to the invoice intent
        // checked below.
        CheckoutSteps.dialog(confirm, "Muito obrigado").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invoice opens as an ACTION_VIEW intent, and its third path segment also appears in
        // the text of the stored order, which is how the order is found below.
        Intent invoice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        JSONObject order = null;
        for (String text : (List<String>) StandIn.state().get("vtex.orders")) {
            if (text.contains(invoice.getData().getPathSegments().get(2))) order = new JSONObject(text);
        }
        // The invoice URL must equal the url of the first payment in the first transaction, with
        // {Installment} replaced by 1.
        String url = order.getJSONObject("paymentData").getJSONArray("transactions").getJSONObject(0).getJSONArray("payments").getJSONObject(0).getString("url");
        assertEquals(url.replace("{Installment}", "1"), invoice.getData().toString());
        assertEquals(CheckoutSteps.EMAIL, order.getJSONObject("clientProfileData").getString("email"));
        // 2 x 39.90 and Normal delivery 12.90 + 2 x 1.00
        assertEquals(9470, order.getLong("value"));
    }

    @Test
    public void aDeliveryMethodOfSeveralItemsShowsTheSumOfTheirPrices() throws Exception {
        // This test simulates the two products directly, without signing in or a local cart.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> items = new ArrayList<>();
        // Product 2001 with two units and 2005 with one make up the three units the delivery price
        // counts.
        items.add(new Item("2001", 2, "1"));
        items.add(new Item("2005", 1, "1"));
        HelperAnimations.callCheckoutShippingMethods(any, AppRunner.simulate(any, items, CheckoutSteps.storedAddress().postalCode(), null));
        Activity shipping = until(any, CheckoutShippingMethodsActivity.class);

        // Normal: 12.90 once plus 1.00 a unit for the three units
        String shown = CheckoutSteps.texts(shipping.findViewById(R.id.activity_checkout_shipping_methods_recycler_view));
        // The shown text is passed as the assertion message, so a failure prints what the list
        // held.
        assertTrue(shown, shown.contains("Valor da entrega R$ 15,90"));
    }

    @Test
    public void aScheduledDeliveryOffersTheDaysOfItsWindowsAndKeepsTheOneChosen() throws Exception {
        Activity shipping = shippingMethods();
        Activity calendar = choose(shipping, R.id.activity_checkout_shipping_methods_recycler_view, "Entrega agendada", CheckoutShippingDataChoiceActivity.class);

        // The scheduled SLA is read back from the intent extra keyed by the Sla class name.
        Sla scheduled = (Sla) calendar.getIntent().getSerializableExtra(Sla.class.toString());
        // Only the day of month is compared, as that is the text the calendar cells show in
        // view_date_title.
        SimpleDateFormat day = new SimpleDateFormat("dd", Locale.getDefault());
        // TreeSets drop repeated days, since one day can hold several windows, and make the
        // comparison ignore order.
        TreeSet<String> windowDays = new TreeSet<>(), offered = new TreeSet<>();
        for (DeliveryWindow w : scheduled.availableDeliveryWindow()) windowDays.add(day.format(w.getStartDateUtc().getTime()));
        RecyclerView grid = calendar.findViewById(R.id.activity_checkout_shipping_methods_recycler_view);
        View first = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Only cells with a tag count as offered days; the first tagged one is kept for the
            // click below.
            if (cell.getTag() != null) {
                offered.add(((TextView) cell.findViewById(R.id.view_date_title)).getText().toString());
                if (first == null) first = cell;
            }
        }
        assertEquals(windowDays, offered);
        assertEquals(4, offered.size());

        click(calendar, first);
        // Clicking a day opens DialogSelectDeliveryWindows, found by the tag made from the
        // DeliveryWindow class name.
        DialogSelectDeliveryWindows dialog = (DialogSelectDeliveryWindows) ((FragmentActivity) calendar).getSupportFragmentManager()
                .findFragmentByTag(DeliveryWindow.class.toString());
        RadioGroup windows = dialog.getView().findViewById(R.id.view_dialog_select_delivery_windows_radio_group);
        assertEquals(Arrays.asList("das 11:00 às 15:00", "das 15:00 às 21:00"),
                Arrays.asList(((TextView) windows.getChildAt(0)).getText().toString(), ((TextView) windows.getChildAt(1)).getText().toString()));
        // The second window is chosen, so the stored delivery window index checked below is 1,
        // counting from 0.
        windows.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.view_dialog_select_delivery_windows_continue).performClick();
        until(calendar, CheckoutPaymentMethodsActivity.class);

        assertEquals(1, Storage.getDeliveryWindowsIndex(calendar));
    }

    @Test
    public void aPickupListsTheStoresOfItsSlasWithTheirDistanceAndKeepsTheOneChosen() throws Exception {
        // launched sets the device up through the launcher first. The test then grants coarse
        // location and sets a last known network location, from which the store distance is
        // measured.
        CatalogSteps.launched();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(-23.5503);
        here.setLongitude(-46.6339);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity shipping = shippingMethods();
        Activity stores = choose(shipping, R.id.activity_checkout_shipping_methods_recycler_view, "Retirar na Loja", CheckoutShippingPickupStoreActivity.class);
        // The store list loads behind a progress bar, so the rows are read only after it is gone.
        until(stores, a -> a.findViewById(R.id.activity_checkout_shipping_methods_progressbar).getVisibility() == View.GONE);

        // only the store whose name the simulation's pickup SLA carries, about a kilometre away
        String shown = CheckoutSteps.texts(stores.findViewById(R.id.activity_checkout_shipping_methods_recycler_view));
        // The decimal separator is matched as a dot or a comma, so the check holds however the
        // default locale formats the distance.
        assertTrue(shown, shown.matches("Nossas Lojas \\| Retirar na Ikesaki Liberdade \\| 0[.,]9\\d KM \\| "));
        choose(stores, R.id.activity_checkout_shipping_methods_recycler_view, "Retirar na Ikesaki Liberdade", CheckoutPaymentMethodsActivity.class);
        // The SLA id of the chosen store is what OneClickCheckoutStorage keeps.
        assertEquals("retirada-liberdade", OneClickCheckoutStorage.getSlaId(stores));
    }
}
