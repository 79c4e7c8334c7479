package com.norrinex.vtexmobilelayout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;
import com.norrinex.platformmodels.Option;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtex.integration.storage.VtexStorageCart;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppRunner;
import standin.StandIn;

/** What the cart and checkout tests share: a signed-in client, a cart made on the stand-in, finding and pressing views. */
public final class CheckoutSteps {
    public static final String EMAIL = "cliente@example.com";

    private CheckoutSteps() { }

    /** A fresh device with the store record saved; the app's static preference caches dropped. */
    public static void freshDevice() throws Exception {
        LoginSteps.freshDevice();
        LoginSteps.savedStore();
        for (Class<?> c : new Class<?>[] {com.norrinex.vtexmobilelayout.storage.SharedPreferencesSingleton.class,
                com.lanvabex.vtexorderformsandroidstudio.Storage.Storage.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().getName().equals("android.content.SharedPreferences")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Signs the client in (LoginSignupActivity) and returns the finished sign-in screen. */
    public static Activity signedIn() throws Exception {
        return LoginSteps.signIn(EMAIL, "Cliente123");
    }

    /**
     * A new order form of the account with the SKUs (id, quantity pairs) added, as the product page
     * adds to the cart, kept as the app's local order form.
     */
    public static OrderForm cart(String account, Object... skuQuantities) throws Exception {
        OrderFormApi api = new OrderFormApi(account, RuntimeEnvironment.getApplication());
        OrderForm form = await(l -> api.getOrderForm(l));
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < skuQuantities.length; i += 2) {
            items.add(new Item((String) skuQuantities[i], (Integer) skuQuantities[i + 1], "1"));
        }
        OrderForm filled = await(l -> api.addItems("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", items, form, l));
        OrderFormStorage.saveLocalOrderForm(RuntimeEnvironment.getApplication(), filled);
        return filled;
    }

    /**
     * The client's profile, address (CEP 01506000) and the Normal delivery attached to the form and
     * kept as the local order form, as UserInfo3 and UserAddress3 send them.
     */
    public static OrderForm withClientData(String account, OrderForm form) throws Exception {
        OrderFormApi api = new OrderFormApi(account, RuntimeEnvironment.getApplication());
        UserProfile profile = new UserProfile(EMAIL, EMAIL, "Maria", "Souza", "52998224725", "11987654321", "cpf", false, null);
        UserAddress address = new UserAddress("residential", "Maria Souza", "01506000", "São Paulo", "SP", "BRA", "Rua Galvão Bueno", "34", "Liberdade", "", "", "");
        OrderForm withProfile = await(l -> api.sendUserProfileData("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", profile, form, l));
        OrderForm withAddress = await(l -> api.sendUserAddress("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", address, withProfile, l));
        OrderForm withSla = await(l -> api.selectSla("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", "Normal", "delivery", withAddress, l));
        OrderFormStorage.saveLocalOrderForm(RuntimeEnvironment.getApplication(), withSla);
        return withSla;
    }

    /** The client's delivery address as the legacy checkout keeps it (CheckoutAddressActivity). */
    public static com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress storedAddress() {
        com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress address = new com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress(
                "ad-ikesaki-0001", "residential", "Maria Souza", "", "01506000", "São Paulo", "SP", "BRA", "Rua Galvão Bueno", "34", "Liberdade", "Apto 12", "");
        OneClickCheckoutStorage.setUserAddress(RuntimeEnvironment.getApplication(), address);
        return address;
    }

    /** A product in the local cart (VtexStorageCart), as the product page's add to cart keeps it. */
    public static void localCart(String sku, int quantity, String name, String price) {
        VtexVariation variation = new VtexVariation();
        variation.setId(sku);
        variation.setSellerId("1");
        variation.setAvailableQuantity(10);
        variation.addImage("https://ikesaki.vtexcommercestable.com.br/arquivos/ids/" + sku + ".jpg");
        Option option = new Option();
        option.addVariations(variation);
        ProductCart product = new ProductCart();
        product.setName(name);
        product.setPrice(price);
        product.setQuantity(quantity);
        product.setOption(option);
        VtexStorageCart.addProductOnCart(RuntimeEnvironment.getApplication(), product);
    }

    public interface Call {
        void run(OrderFormListener listener);
    }

    /** Runs an OrderFormApi call and waits for its answer (the listener runs on a worker thread). */
    public static OrderForm await(Call call) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Object[] out = new Object[1];
        call.run(new OrderFormListener() {
            @Override
            public void onSuccess(OrderForm orderForm) {
                out[0] = orderForm;
                done.countDown();
            }

            @Override
            public void onError(String error) {
                out[0] = error;
                done.countDown();
            }
        });
        if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("no answer");
        if (out[0] instanceof String) throw new AssertionError(out[0]);
        return (OrderForm) out[0];
    }

    public static void type(Activity activity, int id, String text) {
        LoginSteps.type(activity, id, text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and follows what the app does until it is quiet; returns the screen then on top. */
    public static Activity click(Activity activity, View view) throws Exception {
        view.performClick();
        return AppRunner.follow(activity);
    }

    public static Activity press(Activity activity, int id) throws Exception {
        return click(activity, activity.findViewById(id));
    }

    /**
     * Follows the app until the condition holds for the screen then on top (AppRunner.follow stops
     * after a quiet spell, which a chain of requests on a busy machine can outlast), for at most a
     * minute; returns that screen.
     */
    public static Activity until(Activity activity, Predicate<Activity> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        Activity top = AppRunner.follow(activity);
        while (!condition.test(top) && System.currentTimeMillis() < deadline) top = AppRunner.follow(top);
        return top;
    }

    /** Follows the app until a screen of the class is on top. */
    public static Activity until(Activity activity, Class<? extends Activity> screen) throws Exception {
        return until(activity, screen::isInstance);
    }

    /** Follows the app until a dialog (android.app.AlertDialog) shows a message containing the text. */
    public static AlertDialog dialog(Activity activity, String text) throws Exception {
        until(activity, a -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getMessage() != null && shadowOf(d).getMessage().toString().contains(text);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clears the orders and transactions the checkout stand-ins hold, so later tests see only theirs. */
    public static void forgetOrders() {
        StandIn.state().keySet().removeIf(k -> k.equals("vtex.orders") || k.startsWith("checkout."));
    }

    /** Every text shown under root, in order, joined by " | ". */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The placed order (OMS shape) of an order group, from what the checkout stand-in listed. */
    @SuppressWarnings("unchecked")
    public static JSONObject placedOrder(String orderGroup) throws Exception {
        for (String order : (List<String>) StandIn.state().get("vtex.orders")) {
            JSONObject o = new JSONObject(order);
            if (o.getString("orderGroup").equals(orderGroup)) return o;
        }
        return null;
    }
}
