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
import com.norrinex.vtexmobilelayout.fragments.CoursesFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = (HomeActivity) CatalogSteps.launched();
        Tracker.SENT.clear();
    }

    private static Map<String, String> lastHit() {
        return Tracker.SENT.get(Tracker.SENT.size() - 1);
    }

    /** Opens the scanner from the home screen and has it read a code; returns the screen on top once home has handled it. */
    private Activity scanned(String text) throws Exception {
        ScanActivity scanner = (ScanActivity) CheckoutSteps.press(home, R.id.action_bar_left_button);
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return AppRunner.follow(home);
    }

    @Test
    public void aSliderCategoryListsItsChildrenAndALeafOpensItsPage() throws Exception {
        RecyclerView slider = home.findViewById(R.id.view_categories_carousel_layout_container);
        Activity list = CheckoutSteps.click(home, slider.getChildAt(0));
        LinearLayout children = list.findViewById(R.id.view_category_layout_itens);
        assertEquals("Shampoos | Condicionadores | Máscaras | ", CheckoutSteps.texts(children));

        Activity page = CheckoutSteps.click(list, children.getChildAt(0));
        assertEquals("https://www.shop.example/cabelos/shampoos", page.getIntent().getStringExtra("url"));
        assertEquals("/cabelos/shampoos", lastHit().get("&ec"));
    }

    @Test
    public void theSearchOverlayOpensTheSearchPageOfTheTypedTerms() throws Exception {
        home.findViewById(R.id.action_bar_right_button_search).performClick();
        EditText field = home.findViewById(R.id.activity_home_edit_text_search);
        field.setText("batom matte");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity page = AppRunner.follow(home);

        assertEquals("https://www.shop.example/batom%20matte", page.getIntent().getStringExtra("url"));
        assertEquals("batom matte", lastHit().get("&el"));
    }

    @Test
    public void aScannedBarcodeOpensTheSearchOfItsEan() throws Exception {
        Activity page = scanned("7890107020086");

        assertEquals("https://www.shop.example?fq=alternateIds_Ean:7890107020086", page.getIntent().getStringExtra("url"));
        assertEquals("?fq=alternateIds_Ean:7890107020086", lastHit().get("&el"));
    }

    @Test
    public void scannedStoreLinksOpenTheirProductOrCategoryPagesAndAppLinksATab() throws Exception {
        assertEquals("https://www.shop.example/batom-matte-cora/p", scanned("https://www.store.example/batom-matte-cora/p").getIntent().getStringExtra("url"));
        assertEquals("https://www.shop.example/maquiagem/batons", scanned("http://www.store.example/maquiagem/batons").getIntent().getStringExtra("url"));
        assertEquals("https://www.shop.example?fq=H:137", scanned("https://www.store.example/?fq=H:137").getIntent().getStringExtra("url"));

        assertEquals(home, scanned("storeapp:courses"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CoursesFragment);
    }
}
