/*
 * Looks up the views of a cart product row once, when it is inflated, so that binding a recycled
 * row needs no lookups. The adapter fills the text and image views from the row's Item and hides
 * the former-price view. It also stores the Item as the tag of the plus, minus and delete image
 * buttons before attaching the caller's click listeners to them.
 */
package com.norrinex.vtexmobilelayout.checkout3.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class ProductItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView productImage;
    private final TextView productName;
    private final TextView productDescription;
    private final TextView productNewPrice;
    private final TextView productOldPrice;
    private final ImageView productQtyIncreaseButton;
    private final ImageView productQtyDecreaseButton;
    private final TextView productQuantity;
    private final ImageView productDeleteButton;

    /**
     * Each lookup gives null if the inflated layout lacks that id, and binding the row then fails
     * when the adapter calls a method on that view.
     */
    public ProductItemViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.product_image);
        productName = itemView.findViewById(R.id.product_name);
        productDescription = itemView.findViewById(R.id.product_description);
        productNewPrice = itemView.findViewById(R.id.product_new_price);
        productOldPrice = itemView.findViewById(R.id.product_old_price);
        productQtyIncreaseButton = itemView.findViewById(R.id.product_plus);
        productQtyDecreaseButton = itemView.findViewById(R.id.product_minus);
        productQuantity = itemView.findViewById(R.id.product_quantity);
        productDeleteButton = itemView.findViewById(R.id.product_delete);
    }

    public ImageView getProductImage() {
        return productImage;
    }

    public TextView getProductName() {
        return productName;
    }

    public TextView getProductDescription() {
        return productDescription;
    }

    public TextView getProductNewPrice() {
        return productNewPrice;
    }

    public TextView getProductOldPrice() {
        return productOldPrice;
    }

    /**
     * Its tag holds the bound Item, which the increase listener reads.
     */
    public ImageView getProductQtyIncreaseButton() {
        return productQtyIncreaseButton;
    }

    /**
     * Its tag holds the bound Item, which the decrease listener reads.
     */
    public ImageView getProductQtyDecreaseButton() {
        return productQtyDecreaseButton;
    }

    public TextView getProductQuantity() {
        return productQuantity;
    }

    /**
     * Its tag holds the bound Item, which the delete listener reads.
     */
    public ImageView getProductDeleteButton() {
        return productDeleteButton;
    }
}
