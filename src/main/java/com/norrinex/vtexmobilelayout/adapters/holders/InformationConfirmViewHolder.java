/*
 * Holds eight TextViews of a summary row, four labels and four values covering the products value,
 * shipping method, payment method and overall total, all found by id once at construction.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class InformationConfirmViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each field ending in Title is a label paired with the value field of the same topic declared
     * below, for example shippingMethodTitle with shippingMethod.
     */
    public final TextView productsValueTitle;
    public final TextView shippingMethodTitle;
    public final TextView paymentMethodTitle;
    public final TextView totalValueTitle;
    public final TextView productsValue;
    public final TextView shippingMethod;
    public final TextView paymentMethod;
    public final TextView totalValue;

    /**
     * Unlike most holders in this package, no root-view field is kept; the row stays reachable
     * through the inherited itemView.
     */
    public InformationConfirmViewHolder(View view) {
        super(view);
        this.productsValueTitle = view.findViewById(R.id.view_item_information_value_title);
        this.shippingMethodTitle = view.findViewById(R.id.view_item_information_shipping_title);
        this.paymentMethodTitle = view.findViewById(R.id.view_item_information_payment_title);
        this.totalValueTitle = view.findViewById(R.id.view_item_information_total_title);
        this.productsValue = view.findViewById(R.id.view_item_information_value);
        this.shippingMethod = view.findViewById(R.id.view_item_information_shipping_value);
        this.paymentMethod = view.findViewById(R.id.view_item_information_payment_value);
        this.totalValue = view.findViewById(R.id.view_item_information_total_value);
    }
}
