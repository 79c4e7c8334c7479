/*
 * The host's part of a run (Robolectric stands in for the device): starts the stand-in server, starts
 * the launcher intent (and then, once it has loaded the store, -Dactivity with -Dextras), lets the main
 * looper run and follows each screen
 * the app starts until it settles, optionally presses back (-Dback=N) and follows again, then prints
 * the visible text (with any dialog and toast) and saves a screenshot (-Dscreenshot, default
 * target/screenshot.png). A screen that waits for Google's map is handed GoogleMapStandIn's, as Play
 * services would. Not matched by surefire's default includes: run it with
 *   mvn -B test -Dtest=AppRunner [-Dback=1] [-Dactivity=com.norrinex.vtexmobilelayout.X] [-Dextras=k=v,k2=v2]
 *   mvn -B test -Dtest=AppRunner -Dopen=STEP;STEP... with each STEP one of pager:/path, carousel:/path,
 *   simulation:SKUxQTY+...@POSTALCODE, fragment:CLASS, click:VIEW_ID_NAME_OR_TEXT
 * -Dopen builds, once the launcher has loaded the store, the intents whose extras are objects and that no screen
 * of the app opens: as the app's own helpers build them, from the stand-in's catalog and checkout; click taps the
 * screen's first view of that id, or else the first shown view with that text, as a user would.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.lanvabex.mobfirstvtexcheckout.CheckoutApi;
import com.lanvabex.mobfirstvtexcheckout.events.SimulationListener;
import com.lanvabex.mobfirstvtexcheckout.models.Item;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.norrinex.platformmodels.Product;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.interfaces.ConvertListObjectWithMaxRequest;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.models.HomeItem;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        StandIn.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        DeviceStart.run(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("activity");
        if (name != null && !name.isEmpty()) {
            // the app has been started before, as on a device: the launcher has loaded the store
            follow(start(intent));
            intent = new Intent().setClassName(app, name);
        }
        String extras = System.getProperty("extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        String open = System.getProperty("open", "");
        Activity activity = follow(start(intent));
        for (String step : open.isEmpty() ? new String[0] : open.split(";")) activity = follow(open(activity, step));
        handMaps(activity);
        int back = Integer.parseInt(System.getProperty("back", "0"));
        for (int i = 0; i < back; i++) {
            activity.onBackPressed();
            activity = follow(activity);
            handMaps(activity);
        }
        print(activity);
    }

    /** Takes one -Dopen step from the screen shown; returns the screen to follow. */
    static Activity open(Activity home, String spec) throws Exception {
        String what = spec.substring(0, spec.indexOf(':')), arg = spec.substring(spec.indexOf(':') + 1);
        if (what.equals("carousel")) {
            ArrayList<HomeItem> items = new ArrayList<>(Collections.singletonList(new HomeItem(new ArrayList<>(Collections.singletonList(category(arg))), 3)));
            home.startActivity(new Intent(home, CustomFragmentActivity.class).putExtra("fragment", "home").putExtra("items", items));
        } else if (what.equals("pager")) {
            int[] maxRequest = new int[1];
            ArrayList<Product> products = new ArrayList<>(search(home, arg, Constants.ProductsOrderRequest.OrderByNameASC, 1, 10, maxRequest));
            HelperAnimations.callVtexProductsHorizontalView(home, products, 0, maxRequest[0], 1, Constants.ProductsOrderRequest.OrderByNameASC, arg);
        } else if (what.equals("simulation")) {
            List<Item> items = new ArrayList<>();
            for (String item : arg.substring(0, arg.indexOf('@')).split("\\+")) {
                items.add(new Item(item.split("x")[0], Integer.parseInt(item.split("x")[1]), "1"));
            }
            HelperAnimations.callCheckoutShippingMethods(home, simulate(home, items, arg.substring(arg.indexOf('@') + 1), null));
        } else if (what.equals("fragment")) {
            // a fragment that no screen of the app shows, in a bare host
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Class.forName(arg).asSubclass(Fragment.class).newInstance()).commitNow();
            return host;
        } else if (what.equals("click")) {
            int id = home.getResources().getIdentifier(arg, "id", home.getPackageName());
            View view = id != 0 ? home.findViewById(id) : withText(home.getWindow().getDecorView(), arg);
            if (view == null) throw new IllegalArgumentException("-Dopen: nothing shown is " + arg);
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else {
            throw new IllegalArgumentException("-Dopen: " + spec);
        }
        return home;
    }

    /** The first shown TextView under view whose text is exactly text, or null. */
    public static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A category as the store's menus hand it on: its path as id, its last part as name. */
    static VtexCategory category(String path) {
        VtexCategory category = new VtexCategory();
        category.setId(path);
        category.setName(path.substring(path.lastIndexOf('/') + 1));
        return category;
    }

    /** One page of the catalog search as the app asks for it (ServiceApiMapper), once its answer has arrived; maxRequest[0] gets the page count. */
    public static ArrayList<VtexProducts> search(Activity activity, String reference, Constants.ProductsOrderRequest order, int page, int size, int[] maxRequest) throws Exception {
        ArrayList<VtexProducts> out = new ArrayList<>();
        String[] error = new String[1];
        ServiceApiMapper.getApi(activity).getProductsByCategoryIdWithOrder(order, reference, new ConvertListObjectWithMaxRequest() {
            @Override
            public void onConversionSuccess(ArrayList<?> products) {
                for (Object p : products) out.add((VtexProducts) p);
            }

            @Override
            public void onConversionSuccessMaxRequest(int max) {
                maxRequest[0] = max;
            }

            @Override
            public void onConversionError(String message) {
                error[0] = message;
            }

            @Override
            public void onConnectionError(String message) {
                error[0] = message;
            }
        }, page, size);
        follow(activity);
        if (error[0] != null) throw new AssertionError(error[0]);
        return out;
    }

    /** The checkout simulation of items at a postal code (with a payment system, or null), as CheckoutConfirmActivity asks for it. */
    public static SimulationReturnObject simulate(Activity activity, List<Item> items, String postalCode, String paymentSystem) throws Exception {
        SimulationReturnObject[] simulation = new SimulationReturnObject[1];
        String[] error = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        new CheckoutApi("ikesaki", VtexStorage.getCustomSettingsString(activity, "VTEXAPIKey"), VtexStorage.getCustomSettingsString(activity, "VTEXAPIToken"), activity)
                .simulate(items, postalCode, "BRA", paymentSystem, new SimulationListener() {
                    @Override
                    public void SimulationSuccessfull(SimulationReturnObject result) {
                        simulation[0] = result;
                        done.countDown();
                    }

                    @Override
                    public void SimulationFailed(String message) {
                        error[0] = String.valueOf(message);
                        done.countDown();
                    }
                });
        done.await(30, TimeUnit.SECONDS);
        if (simulation[0] == null) throw new AssertionError("simulation: " + error[0]);
        return simulation[0];
    }

    /** Hands each shown fragment that waits for Google's map (an OnMapReadyCallback) a GoogleMapStandIn map, once. */
    static void handMaps(Activity activity) throws Exception {
        if (!(activity instanceof FragmentActivity)) return;
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isAdded()) continue;
            fragments.addAll(fragment.getChildFragmentManager().getFragments());
            if (fragment instanceof OnMapReadyCallback && HANDED.add(fragment)) {
                ((OnMapReadyCallback) fragment).onMapReady(new GoogleMapStandIn().map);
                System.out.println("Map handed to " + fragment.getClass().getSimpleName());
                follow(activity);
            }
        }
    }

    private static final Set<Fragment> HANDED = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        // lay the window out at the screen's size before what the app posted runs, as a device has by then
        View decor = controller.get().getWindow().getDecorView();
        DisplayMetrics screen = controller.get().getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Runs the main looper (with the clock moving for worker threads) and follows every screen started, until quiet. */
    public static Activity follow(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis(), deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 3_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + "), screenshot saved to " + out);
        System.out.println("Visible text:");
        printText(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printText(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void printText(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                int[] xy = new int[2];
                view.getLocationInWindow(xy);
                System.out.println(indent + "[" + view.getClass().getSimpleName() + " @" + xy[0] + "," + xy[1] + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i), indent);
        }
    }
}
