/*
 * Shows the items of one order, reusing the orders layout with its list and progress bar.
 * getInstance stores the order as a Serializable argument. onCreateView reads it back, shows the
 * progress bar and calls getProductsFromOrderAtIndex with index 0. That method fetches one item's
 * product by its reference id, and each of its callbacks moves on to the next index. As a result
 * the requests run strictly in sequence, and a failed lookup only leaves that one item without a
 * product. Once the index passes the last item, setupView binds the list, and tapping a row opens
 * that item's product view.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.interfaces.ConvertListObjectWithMaxRequest;
import com.norrinex.vtex.integration.models.VtexOrder;
import com.norrinex.vtex.integration.models.VtexOrderItem;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.adapters.AdapterOrderItems;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.util.ArrayList;

public class OrderItemsFragment extends Fragment {

    private View contentView;
    private VtexOrder order;


    public static OrderItemsFragment getInstance(VtexOrder order) {
        OrderItemsFragment fragment = new OrderItemsFragment();
        Bundle bundle = new Bundle();
        // The key is the class's toString(), which is "class " followed by the fully qualified
        // name. onCreateView has to read the argument back with the same expression.
        bundle.putSerializable(VtexOrder.class.toString(), order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_orders, container, false);

        setEnable(false);

        // getArguments holds the order only when the fragment was built through getInstance.
        order = (VtexOrder) getArguments().getSerializable(VtexOrder.class.toString());

        getProductsFromOrderAtIndex(0);
        return contentView;
    }

    // Loads the product of each order item one after another, then shows the list
    private void getProductsFromOrderAtIndex(final int index) {
        // Base case of the recursion. An order with no items goes straight to setupView. With
        // three items, indices 0, 1 and 2 each fetch a product, and index 3 shows the list.
        if (index >= order.getOrderItems().size()) {
            setupView();
            return;
        }
        final VtexOrderItem item = (VtexOrderItem) order.getOrderItems().get(index);
        // The query path is "/" followed by the item's reference id. Every callback below except
        // the max-request one advances to index + 1, so the next request starts only after this
        // one has answered.
        ServiceApiMapper.getApi(getActivity()).getProductsByCategoryIdWithOrder(Constants.ProductsOrderRequest.OrderByReleaseDateDESC,
                "/" + item.getProductRefId(), new ConvertListObjectWithMaxRequest() {
                    @Override
                    public void onConversionError(String message) {
                        getProductsFromOrderAtIndex(index + 1);
                    }

                    @Override
                    public void onConnectionError(String messageError) {
                        getProductsFromOrderAtIndex(index + 1);
                    }

                    @Override
                    public void onConversionSuccess(ArrayList<?> object) {
                        // An empty result leaves the item without a product, the same outcome as
                        // an error.
                        if (object.size() > 0) {
                            ((VtexOrderItem) order.getOrderItems().get(index)).setProduct((VtexProducts) object.get(0));
                        }
                        getProductsFromOrderAtIndex(index + 1);
                    }

                    @Override
                    public void onConversionSuccessMaxRequest(int maxRequests) {

                    }
                }, 1, 1);
    }

    private void setupView() {
        RecyclerView recyclerView = contentView.findViewById(R.id.fragment_orders_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new AdapterOrderItems(getActivity(), order.getOrderItems(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VtexOrderItem orderItem = (VtexOrderItem) v.getTag();
                // Uses the reference id rather than the attached product, so rows whose lookup
                // failed can still open a product view.
                HelperAnimations.callVtexProductView(getActivity(), orderItem.getProductRefId());
            }
        }));
        setEnable(true);
    }

    private void setEnable(boolean isEnable) {
        contentView.findViewById(R.id.fragment_orders_recycler_view).setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
        contentView.findViewById(R.id.fragment_orders_progressbar).setVisibility(isEnable ? View.INVISIBLE : View.VISIBLE);
    }
}
