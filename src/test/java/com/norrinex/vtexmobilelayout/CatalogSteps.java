package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Category;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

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

    /** The product grid of a category path (or search), as an intent with a VtexCategory opens it. */
    public static Activity grid(String id, String name) throws Exception {
        VtexCategory category = new VtexCategory();
        category.setId(id);
        category.setName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductGridActivity.class).putExtra(Category.class.toString(), category);
        return AppRunner.follow(AppRunner.start(intent));
    }

    /** The native product page of a product, opened by its link text. */
    public static ProductActivity product(String linkText) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("productSearch", linkText);
        return (ProductActivity) AppRunner.follow(AppRunner.start(intent));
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
