/*
 * Caches one product row's image, its progress bar, and name, price and quantity TextViews, found
 * by id once at construction; unlike ProductCartViewHolder it has no buttons for changing quantity
 * or deleting.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class ProductConfirmViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageProduct;
    public final TextView productName;
    public final TextView price;
    public final ProgressBar progressBarImage;
    public final TextView quantity;
    public final View view;

    public ProductConfirmViewHolder(View view) {
        super(view);
        this.imageProduct = view.findViewById(R.id.view_item_product_image);
        this.productName = view.findViewById(R.id.view_item_product_name);
        this.price = view.findViewById(R.id.view_item_product_price_new);
        this.progressBarImage = view.findViewById(R.id.view_item_product_image_progressBar);
        // Quantity comes from view_item_product_quantity, not the activity_product_ id the cart
        // holder uses.
        this.quantity = view.findViewById(R.id.view_item_product_quantity);
        this.view = view;
    }
}
