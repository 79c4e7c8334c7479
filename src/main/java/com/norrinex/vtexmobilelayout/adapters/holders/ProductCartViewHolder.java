/*
 * Caches the widgets of one cart row: product image with its progress bar, name, unit price, a
 * delete icon and delete view, quantity label and value, plus and minus buttons, and a total
 * price, each looked up by id once in the constructor.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class ProductCartViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageProduct;
    public final TextView productName;
    public final TextView price;
    public final TextView iconDelete;
    public final View viewDelete;
    public final ProgressBar progressBarImage;
    public final TextView quantityTitle;
    public final TextView quantity;
    public final Button buttonAdd;
    public final Button buttonMinus;
    public final TextView totalValue;
    public final View view;

    public ProductCartViewHolder(View view) {
        super(view);
        // The image, name, price and image progress-bar ids are also read by
        // ProductConfirmViewHolder and ProductGridViewHolder, so renaming one means updating all
        // three holders.
        this.imageProduct = view.findViewById(R.id.view_item_product_image);
        this.productName = view.findViewById(R.id.view_item_product_name);
        this.price = view.findViewById(R.id.view_item_product_price_new);
        this.iconDelete = view.findViewById(R.id.view_item_product_delete_icon);
        this.viewDelete = view.findViewById(R.id.view_item_product_delete);
        this.progressBarImage = view.findViewById(R.id.view_item_product_image_progressBar);
        // The quantity widgets use activity_product_ ids but are still searched only inside this
        // row's view; a row layout without them leaves these fields null.
        this.quantityTitle = view.findViewById(R.id.activity_product_quantity_text_title);
        this.quantity = view.findViewById(R.id.activity_product_quantity_text);
        this.buttonAdd = view.findViewById(R.id.activity_product_quantity_add);
        this.buttonMinus = view.findViewById(R.id.activity_product_quantity_minus);
        this.totalValue = view.findViewById(R.id.view_item_product_price_total);
        this.view = view;
    }
}
