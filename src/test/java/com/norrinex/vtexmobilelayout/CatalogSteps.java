package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;

/** What the catalog tests share: a device the launcher has set up, and the screens they open by intent. */
public final class CatalogSteps {
    private CatalogSteps() { }

    /** A fresh device (CheckoutSteps.freshDevice) after the launcher has loaded the store, blog topics already chosen; returns the home screen. */
    public static Activity launched() throws Exception {
        CheckoutSteps.freshDevice();
        MFBlogStorage.saveItem(RuntimeEnvironment.getApplication(), new MFBlogUserTagPreference("cabelos", false));
        return AppRunner.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /** The product grid of a category path (or search), as the app's menus open it (HelperAnimations) from a screen. */
    public static Activity grid(Activity from, String id, String name) throws Exception {
        VtexCategory category = new VtexCategory();
        category.setId(id);
        category.setName(name);
        HelperAnimations.callProductGridTransitionRightToLeft(from, category);
        return AppRunner.follow(from);
    }

    /** The native product page of a product, as a scanned product link opens it (HelperAnimations) from a screen. */
    public static ProductActivity product(Activity from, String linkText) throws Exception {
        HelperAnimations.callVtexProductView(from, "/" + linkText + "/p");
        return (ProductActivity) AppRunner.follow(from);
    }

    /** One page of the catalog search as the app asks for it (AppRunner.search). */
    public static ArrayList<VtexProducts> products(Activity activity, String reference, Constants.ProductsOrderRequest order, int page, int size) throws Exception {
        return AppRunner.search(activity, reference, order, page, size, new int[1]);
    }

    /** The product names a product list has bound, in order. */
    public static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.view_item_product_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }
}
