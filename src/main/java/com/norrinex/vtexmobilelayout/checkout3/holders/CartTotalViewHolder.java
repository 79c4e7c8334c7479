/*
 * Keeps the label and amount views of the total row. They are looked up by the same ids as the
 * subtotal holder, so the total layout must also define subtotal_item_name and
 * subtotal_item_value.
 */
package com.norrinex.vtexmobilelayout.checkout3.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CartTotalViewHolder extends RecyclerView.ViewHolder {
    private final TextView subtotalName;
    private final TextView subtotalValue;

    public CartTotalViewHolder(View itemView) {
        super(itemView);
        subtotalName = itemView.findViewById(R.id.subtotal_item_name);
        subtotalValue = itemView.findViewById(R.id.subtotal_item_value);
    }

    public TextView getSubtotalName() {
        return subtotalName;
    }

    public TextView getSubtotalValue() {
        return subtotalValue;
    }

}
