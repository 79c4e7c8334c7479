/*
 * Holds a row's root view and the LinearLayout found under the calculate_shipping_button id,
 * looked up once at construction so later binds skip the search.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CalculateShippingViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout button;
    public final View view;

    public CalculateShippingViewHolder(View itemView) {
        super(itemView);
        this.button = itemView.findViewById(R.id.calculate_shipping_button);
        this.view = itemView;
    }
}
