/*
 * Holds one shipping option row: method name, delivery date, delivery value and cart total
 * TextViews plus the root view, each looked up by id once at construction.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class ShippingMethodHolder extends RecyclerView.ViewHolder {

    public final TextView methodName;
    public final TextView methodDeliveryDate;
    public final TextView methodValue;
    /**
     * totalValue reads view_shipping_method_total_cart_value, a cart total present in every method
     * row, separate from the method's own value in methodValue.
     */
    public final TextView totalValue;
    public final View view;

    public ShippingMethodHolder(View view) {
        super(view);
        this.methodName = view.findViewById(R.id.view_shipping_method_name);
        this.methodDeliveryDate = view.findViewById(R.id.view_shipping_method_delivery_date);
        this.methodValue = view.findViewById(R.id.view_shipping_method_delivery_value);
        this.totalValue = view.findViewById(R.id.view_shipping_method_total_cart_value);
        this.view = view;
    }
}
