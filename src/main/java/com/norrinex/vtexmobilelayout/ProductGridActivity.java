package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Category;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.fragments.ProductGridFragment;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;

/**
 * Product grid activity to search for products
 */
public class ProductGridActivity extends FragmentActivity {

    //default title
    private final static String DEFAULT_TITLE = "Produtos";

    //helper to configure the action bar and manipulate methods
    private HelperActionBars helperActionBars ;

    //the base category wich fragments depend
    private VtexCategory category;

    //view to bring to the user the search bar
    private View actionBarSearchView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        //recovering the category from the previous activity
        category = (VtexCategory) getIntent().getExtras().getSerializable(Category.class.toString());
        // The category is read from extras under Category.class.toString(), not the VtexCategory
        // name. setActionBar reads it, so the extra must be present.
        setContentView(R.layout.activity_product_grid);
        //setting action bar
        setActionBar();
    }

    private void setActionBar() {
        //verifying the category name to set the title on the action bar. Case it exist
        String title;
        // A null or empty name falls back to DEFAULT_TITLE.
        if (category.getName() != null && category.getName().length() > 0) {
            title = category.getName();
        } else {
            title = DEFAULT_TITLE;
        }

        //instantiating the helper and configuring the action bar
        helperActionBars = new HelperActionBars();
        // The helper must exist before setupSearchView, which uses it to build the search bar.
        helperActionBars.configureActionBarWithViewReturnWithCart(this, true, title);
        //setting search view
        setupSearchView();
        //setting up fragment
        setupFragment();
    }

    /**
     * Callback Method to the search view
     */
    public void onSearchPressed(View v) {
        HelperActionBars.showOrHideSearchBar(this, actionBarSearchView);
    }

    private void setupSearchView() {
        //using helper method to search view
        actionBarSearchView = helperActionBars.setActionBarSearch(this);
    }

    @Override
    protected void onResume() {
        //updating the cart badge
        updateCartBagde();
        // The badge is updated before super.onResume. The null check in updateCartBagde covers
        // calls made before setActionBar.
        super.onResume();
    }

    /**
     * Update the cart bagge
     */
    public void updateCartBagde() {
        if (helperActionBars != null) {
            helperActionBars.updateBagge(this);
        }
    }

    private void setupFragment () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // Any exception from the transaction is swallowed, leaving the container without a
            // fragment.
            fragmentManager.beginTransaction().replace(R.id.container, ProductGridFragment.getInstance(category)).commit();
        } catch (Exception e) {}
    }

    /**
     * The callback method to the return view.
     */
    public void onReturnPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set right after super, so it applies to this finish.
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    /**
     * Callback method to open the cart screen.
     */
    public void openCart(View v) {
        HelperActionBars.actionBarCallCart(this);
    }
}
