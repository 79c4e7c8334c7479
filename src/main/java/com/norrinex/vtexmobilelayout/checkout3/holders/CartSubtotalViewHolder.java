/*
 * Keeps the label and amount views of a subtotal row. The adapter uses this holder for both the
 * items subtotal and the shipping amount, setting the label and the formatted value on each bind.
 */
package com.norrinex.vtexmobilelayout.checkout3.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CartSubtotalViewHolder extends RecyclerView.ViewHolder {
    private final TextView subtotalName;
    private final TextView subtotalValue;

    public CartSubtotalViewHolder(View itemView) {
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
