/*
 * Holds one ordered product's row: name, price text, image and an image progress bar, together
 * with the root view, all resolved by id once at construction.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class OrderItemHolder extends RecyclerView.ViewHolder {

    public final TextView productName;
    public final TextView productNamePrice;
    public final ImageView productImage;
    public final ProgressBar productImageProgress;
    public final View view;

    public OrderItemHolder(View view) {
        super(view);
        this.productName = view.findViewById(R.id.view_order_item_product_name);
        // productNamePrice holds the price TextView, read from the view_order_item_product_price
        // id, not a second name field.
        this.productNamePrice = view.findViewById(R.id.view_order_item_product_price);
        this.productImage = view.findViewById(R.id.view_order_item_product_image);
        this.productImageProgress = view.findViewById(R.id.view_order_item_product_image_progress);
        this.view = view;
    }

}
