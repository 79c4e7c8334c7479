/*
 * Robolectric tests for the category grid's sort order and brand filter, run on a simulated 360 by
 * 1600 dp screen set by the Config qualifiers. Each test opens a grid from the launched home
 * screen by category path and title, then compares the sort label and the ordered product names.
 * Sort and filter choices are made on separate picker screens. Their results are handed back by
 * hand through returned(), which delivers the picker's result to the grid and then waits for the
 * app to settle.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductGridActivityTest {

    /**
     * Launched home screen, refreshed before each test.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        home = CatalogSteps.launched();
    }

    /**
     * Product names in the order the grid's recycler shows them.
     */
    private static List<String> names(Activity grid) {
        return CatalogSteps.names((RecyclerView) grid.findViewById(R.id.view_products_grid_layout_container));
    }

    /**
     * Label of the sort order the grid currently shows as selected.
     */
    private static String orderShown(Activity grid) {
        return ((TextView) grid.findViewById(R.id.view_products_grid_ordination_selected)).getText().toString();
    }

    /** Hands what a picker screen finished with back to the grid; returns the screen then on top. */
    private static Activity returned(Activity grid, Activity picker) throws Exception {
        // Delivers the picker's result code and intent to the grid as if the picker had finished;
        // the grid reloads in response, and follow then returns whatever screen is on top.
        shadowOf(grid).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return AppRunner.follow(grid);
    }

    @Test
    public void theChosenSortReloadsTheGridInThatOrder() throws Exception {
        Activity grid = CatalogSteps.grid(home, "/cabelos/shampoos", "Shampoos");
        Activity choice = CheckoutSteps.press(grid, R.id.view_products_grid_ordination_choice);
        ListView options = choice.findViewById(R.id.activity_vtex_ordination_choice_list_view);
        // Option 3 of the ordination list is the descending-price order, per the label asserted
        // below.
        options.performItemClick(options.getChildAt(3), 3, 3);

        grid = returned(grid, choice);
        assertEquals("Maior Preço", orderShown(grid));
        // Highest price first: the reverse of the ascending list in the next test.
        assertEquals(Arrays.asList("Shampoo Antiqueda Forza", "Shampoo Matizador Prata Lumina", "Shampoo Hidratante Lumina"), names(grid));
    }

    @Test
    public void anOrderInTheCategoryLinkIsTheGridsFirstOrder() throws Exception {
        // The O=OrderByPriceASC query in the category link sets the grid's initial sort without
        // opening the picker.
        Activity grid = CatalogSteps.grid(home, "/cabelos/shampoos?O=OrderByPriceASC", "Shampoos");
        assertEquals("Menor Preço", orderShown(grid));
        assertEquals(Arrays.asList("Shampoo Hidratante Lumina", "Shampoo Matizador Prata Lumina", "Shampoo Antiqueda Forza"), names(grid));
    }

    @Test
    public void aBrandChosenInTheFiltersNarrowsTheGridToIt() throws Exception {
        Activity grid = CatalogSteps.grid(home, "/cabelos", "Cabelos");
        // The category holds six products before any filter is applied.
        assertEquals(6, names(grid).size());
        FiltersActivity filters = (FiltersActivity) CheckoutSteps.press(grid, R.id.view_products_grid_filter_choice);
        ExpandableListView groups = filters.findViewById(R.id.expandable_list_view);
        // Calls the click handler directly with group 1, child 1, so the second brand in that
        // group is chosen.
        filters.onChildClick(groups, null, 1, 1, 1);   // MARCAS: LUMINA, FORZA
        filters.findViewById(R.id.apply_filters_button).performClick();

        grid = returned(grid, filters);
        // Only the three products of the chosen brand remain.
        assertEquals(Arrays.asList("Máscara Nutritiva Forza 500 g", "Shampoo Antiqueda Forza", "Condicionador Reconstrutor Forza"), names(grid));
    }
}
