/*
 * Tests the two option menus of CustomFragmentActivity: the user options opened with fragment
 * "option", and the category options opened with "categoriesOption" plus a root category. titles
 * reads each row's first non-empty text, and open taps the row with a given title and follows to
 * the activity it starts. The tests then read the fragment key or the extras from that activity's
 * intent. setUp saves one blog tag preference and runs the launcher before each test, keeping the
 * activity it reaches in home.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.IkesakiTopProfissionalActivity;
import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;
import standin.DeviceStart;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OptionFragmentsTest {
    /**
     * The activity reached after the launcher, used in the category test as the Context for
     * reading the stored categories.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
        MFBlogStorage.saveItem(RuntimeEnvironment.getApplication(), new MFBlogUserTagPreference("cabelos", true));
        home = AppRunner.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @Test
    public void theUserOptionsOpenTheStoresTelesalesTopProfissionalAndCoupons() throws Exception {
        // The options screen is started directly with an intent whose extra names the fragment,
        // not through the home's navigation.
        Activity options = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), CustomFragmentActivity.class).putExtra("fragment", "option"));
        ViewGroup rows = options.findViewById(R.id.user_option_layout_content);
        // Row titles in display order; the list must match exactly, so adding, removing or
        // reordering an option fails this check.
        assertEquals(Arrays.asList("SEU PAINEL", "MEUS DADOS", "MEUS ENDEREÇO", "MEUS PEDIDOS", "TELEFONES LOJAS", "+ LOJA EXEMPLO",
                "TOP PROFISSIONAIS", "NOSSAS LOJAS", "TELEVENDAS", "CUPONS", "REVISTA"), titles(rows));

        assertEquals("store", open(options, rows, "NOSSAS LOJAS").getIntent().getStringExtra("fragment"));
        assertEquals("callsale", open(options, rows, "TELEVENDAS").getIntent().getStringExtra("fragment"));
        // This row opens its own activity rather than another CustomFragmentActivity, so the class
        // is compared instead of a fragment extra.
        assertEquals(IkesakiTopProfissionalActivity.class, open(options, rows, "TOP PROFISSIONAIS").getClass());
        Activity coupons = open(options, rows, "CUPONS");
        assertEquals("home", coupons.getIntent().getStringExtra("fragment"));
        // The coupons row opens the "home" fragment and passes its entries as a serialized
        // ArrayList under items, two of them here.
        assertEquals(2, ((ArrayList<?>) coupons.getIntent().getSerializableExtra("items")).size());
    }

    @Test
    public void theCategoryOptionsListTheCategoriesAndTheStoreLinks() throws Exception {
        // A root category named Categories takes the stored other-categories list as its children
        // and is passed on as the category extra.
        VtexCategory all = new VtexCategory();
        all.setName("Categories");
        all.setVtexCategoryChildren(VtexStorage.getVtexOtherCategries(home));
        Activity options = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), CustomFragmentActivity.class)
                .putExtra("fragment", "categoriesOption").putExtra("category", all));
        // Idles the main looper so the rows built by queued work exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = options.findViewById(R.id.view_category_layout_itens);
        assertEquals(Arrays.asList("UNHAS", "BARBEARIA"), titles(rows));
        // The row title is upper case, but the category passed on keeps its stored name, so only
        // the display upper-cases it.
        assertEquals("Unhas", ((VtexCategory) open(options, rows, "UNHAS").getIntent().getSerializableExtra("category")).getName());

        // The store tab refills the same row container, so rows is read again after the tap and
        // now holds four store links.
        options.findViewById(R.id.view_option_tab_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("NOSSAS LOJAS", "TELEVENDAS", "CUPONS", "REVISTA"), titles(rows));
        assertEquals("store", open(options, rows, "NOSSAS LOJAS").getIntent().getStringExtra("fragment"));
        // Here CUPONS opens the "coupon" fragment, unlike the user options, where it opens "home"
        // with items.
        assertEquals("coupon", open(options, rows, "CUPONS").getIntent().getStringExtra("fragment"));
    }

    private static List<String> titles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) titles.add(firstText(rows.getChildAt(i)));
        return titles;
    }

    /**
     * Depth-first search: a TextView returns its text at once, even if empty, while a group skips
     * children whose result is null or empty and keeps looking; null when no text is found.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }

    /** Taps the row with the title and returns the screen it opens. */
    private static Activity open(Activity from, ViewGroup rows, String title) throws Exception {
        // An unknown title gives index -1, getChildAt(-1) returns null, and the click then throws
        // NullPointerException.
        rows.getChildAt(titles(rows).indexOf(title)).performClick();
        return AppRunner.follow(from);
    }
}
