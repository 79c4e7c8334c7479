/*
 * Drives the home screen on a fixed tall screen and checks where each entry point leads: the
 * category carousel, the search overlay and the barcode scanner. Each test starts from the screen
 * CatalogSteps.launched returns and then empties Tracker.SENT, so lastHit sees only the analytics
 * hits that the test's own steps send. AppRunner.follow gives the screen on top once the app has
 * settled. grid checks that this screen is a product grid and reads the names it lists. A scan is
 * turned into a result on ScanActivity, and that result is handed back to home by hand.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.fragments.CategoriesMenuFragment;
import com.norrinex.vtexmobilelayout.fragments.CoursesFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppRunner;

/**
 * Fixes the screen at 360 by 1600 dp, so reads that depend on layout, such as getChildAt on the
 * carousel, run against the same geometry every time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = (HomeActivity) CatalogSteps.launched();
        // Launching can already send hits, and clearing afterwards keeps them out of lastHit.
        Tracker.SENT.clear();
    }

    /**
     * The newest hit is the last element. With no hits this throws IndexOutOfBoundsException, so a
     * missing hit fails the test.
     */
    private static Map<String, String> lastHit() {
        return Tracker.SENT.get(Tracker.SENT.size() - 1);
    }

    /** Opens the scanner from the home screen and has it read a code; returns the screen on top once home has handled it. */
    private Activity scanned(String text) throws Exception {
        // The cast fails unless the left action-bar button opens ScanActivity.
        ScanActivity scanner = (ScanActivity) CheckoutSteps.press(home, R.id.action_bar_left_button);
        // Hands the decoded text straight to the scanner's handler as a QR result, with no raw
        // bytes or result points, so no camera is involved.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // Passes the scanner's result code and data back to home as if the scanner had returned.
        // Home acts on the scanned text only after this.
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return AppRunner.follow(home);
    }

    /** The product names a grid screen lists. */
    private static List<String> grid(Activity page) {
        // Fails with a class mismatch when the click or scan led anywhere other than a product
        // grid.
        assertEquals(ProductGridActivity.class, page.getClass());
        return CatalogSteps.names((RecyclerView) page.findViewById(R.id.view_products_grid_layout_container));
    }

    @Test
    public void aSliderCategoryListsItsChildrenAndALeafOpensItsGridNewestFirst() throws Exception {
        RecyclerView slider = home.findViewById(R.id.view_categories_carousel_layout_container);
        // Clicks the first card of the carousel, which opens its list of subcategories as a new
        // screen.
        Activity list = CheckoutSteps.click(home, slider.getChildAt(0));
        LinearLayout children = list.findViewById(R.id.view_category_layout_itens);
        // The expected text ends in a separator, so each child's text is followed by " | ".
        assertEquals("Shampoos | Condicionadores | Máscaras | ", CheckoutSteps.texts(children));

        Activity page = CheckoutSteps.click(list, children.getChildAt(0));
        assertEquals(Arrays.asList("Shampoo Antiqueda Forza", "Shampoo Hidratante Lumina", "Shampoo Matizador Prata Lumina"), grid(page));
        // The selected ordering label confirms that the three names above are in the newest-first
        // order.
        assertEquals("Novidades", CheckoutSteps.text(page, R.id.view_products_grid_ordination_selected));
        // The category path is reported as the event category parameter &ec of the latest hit.
        assertEquals("/cabelos/shampoos", lastHit().get("&ec"));
    }

    @Test
    public void theSearchOverlayOpensTheGridOfTheTypedTerms() throws Exception {
        home.findViewById(R.id.action_bar_right_button_search).performClick();
        EditText field = home.findViewById(R.id.activity_home_edit_text_search);
        field.setText("batom matte");
        // Only the ENTER key-down is dispatched, and that alone has to start the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        assertEquals(Arrays.asList("Batom Matte Cora"), grid(AppRunner.follow(home)));
        // The typed terms go out unchanged as the event label &el.
        assertEquals("batom matte", lastHit().get("&el"));
    }

    @Test
    public void aScannedBarcodeOpensTheGridOfItsEan() throws Exception {
        assertEquals(Arrays.asList("Shampoo Antiqueda Forza"), grid(scanned("7890102020036")));
        // A numeric scan is searched as an EAN: the label carries the query the grid opened with,
        // a filter on alternateIds_Ean.
        assertEquals("?fq=alternateIds_Ean:7890102020036", lastHit().get("&el"));
    }

    @Test
    public void scannedStoreLinksOpenTheirProductOrCategoryPagesAndAppLinksATab() throws Exception {
        // A store link ending in /p opens the product page, whose name view shows the name in
        // capitals.
        ProductActivity product = (ProductActivity) scanned("https://www.store.example/batom-matte-cora/p");
        assertEquals("BATOM MATTE CORA", CheckoutSteps.text(product, R.id.activity_product_layout_product_name));
        // A category path link opens that category's grid, even over http rather than https.
        assertEquals(Arrays.asList("Batom Matte Cora", "Batom Cremoso Cora"), grid(scanned("http://www.store.example/maquiagem/batons")));
        // A link carrying an fq filter opens the grid that the filter selects.
        assertEquals(Arrays.asList("Batom Matte Cora", "Shampoo Hidratante Lumina", "Condicionador Hidratante Lumina", "Esmalte Cremoso Vermelho Unika"),
                grid(scanned("https://www.store.example/?fq=H:137")));

        // An app-scheme link starts no new screen, so follow returns home itself, and the chosen
        // tab replaces the center view.
        assertEquals(home, scanned("storeapp:courses"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CoursesFragment);
        assertEquals(home, scanned("storeapp:store"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CategoriesMenuFragment);
    }
}
