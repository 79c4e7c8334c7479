/*
 * Shows the saved wish list in a one-column grid. updateProductFromStorage rebuilds the products
 * list from LanvaBexWishList storage and notifies the ProductWishListGridAdapter, which holds that
 * same list instance. The adapter gets two listeners: one opens the product view by reference, and
 * the other deletes the product by id from storage and then rebuilds the list. The empty label is
 * shown whenever no product survives loading.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.mapper.VtexMapper;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtexmobilelayout.adapters.ProductWishListGridAdapter;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.wishlist.LanvaBexWishList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WishListFragment extends Fragment {

    private View contentView;
    /**
     * The same instance is handed to the adapter and changed in place by clear and add, so
     * notifyDataSetChanged sees each rebuild.
     */
    private ArrayList<VtexProducts> products;
    private ProductWishListGridAdapter adapter;
    private TextView textViewNoProducts;

    public WishListFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.contentView = inflater.inflate(R.layout.fragment_wishlist, container, false);


        this.setupView();

        return this.contentView;
    }

    private void setupView() {

        // Setup Actionbar Title
        TextView textViewTitle = (TextView) contentView.findViewById(R.id.actionbar_breadcrumb_title);
        textViewTitle.setText(R.string.wishlist);
        textViewTitle.setTextColor(StoreConfig.getStoreSecondColor());
        textViewTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this.getActivity()));

        // Setup No Products Label
        this.textViewNoProducts = (TextView) this.contentView.findViewById(R.id.fragment_wishlist_no_products);
        this.textViewNoProducts.setTypeface(HelperFonts.getAppCustomTypeFace(this.getActivity()));

        // Setup View
        this.products = new ArrayList<>();

        // The first listener handles a tap on an item and the second handles deletion; both read
        // the product from the clicked view's tag.
        this.adapter = new ProductWishListGridAdapter(this.products, this.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VtexProducts product = (VtexProducts) v.getTag();
                HelperAnimations.callVtexProductView(getActivity(), product.getReference());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear Product from Storage

                VtexProducts product = (VtexProducts) v.getTag();
                LanvaBexWishList.deleteProductFromWishList(product.getId(), getActivity());

                // Update Products List from Storage

                updateProductFromStorage();
            }
        });

        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 1);
        RecyclerView recyclerView = (RecyclerView) this.contentView.findViewById(R.id.fragment_wishlist_recycle_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);

        // Get All Products from Storage

        this.updateProductFromStorage();
    }

    private void updateProductFromStorage() {

        // Clear Actual Products List

        this.products.clear();

        // Get All Products from Persistent Storage

        List<String> casheProducts = LanvaBexWishList.getAllProductsFromWishList(this.getContext());

        // Null and empty storage are treated the same: the label is shown and the list stays
        // empty.
        if (casheProducts == null || casheProducts.size() == 0) {
            this.textViewNoProducts.setVisibility(View.VISIBLE);
        }
        else {

            // INVISIBLE rather than GONE keeps the label's layout space.
            this.textViewNoProducts.setVisibility(View.INVISIBLE);

            // Each entry is JSON whose "WISH_LIST_PRODUCT_VALUE" field holds the product JSON as a
            // string. Entries that fail to parse or map to null are skipped; if none remain, the
            // label is shown again.
            for (String jsonObjectValue: casheProducts) {

                try {

                    JSONObject jsonObject = new JSONObject(jsonObjectValue);
                    VtexProducts product =  VtexMapper.getProductsFromJSONObject(new JSONObject(jsonObject.getString("WISH_LIST_PRODUCT_VALUE")), this.getActivity());

                    if (product != null) this.products.add(product);

                } catch (Exception e) { }
            }

            if (this.products.isEmpty()) this.textViewNoProducts.setVisibility(View.VISIBLE);
        }

        // Notify Data Change

        this.adapter.notifyDataSetChanged();
    }
}
