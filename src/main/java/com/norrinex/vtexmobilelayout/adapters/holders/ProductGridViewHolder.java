/*
 * Caches every widget of one product grid item, found by id once in the constructor: image and its
 * progress bar, name, old, installment and new prices, a wish-list image, a discount view with its
 * value text, and an add-to-cart group made of a container, a button, a title and two icon
 * TextViews.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class ProductGridViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageProduct;
    /**
     * The add-to-cart fields come from activity_product_layout_continue ids: viewAddToCart is the
     * _continue view, buttonAddToCart the _button view and addToCart the _title TextView.
     */
    public final TextView addToCart;
    public final View buttonAddToCart;
    public final TextView productName;
    public final TextView priceOld;
    public final TextView priceInstallment;
    public final TextView priceNew;
    public final View viewAddToCart;
    public final TextView iconContinue;
    public final TextView iconContinueMarker;
    public final ImageView imageWishList;
    public final ProgressBar progressBarImage;
    /**
     * viewDiscount is a plain View, so any widget type under that id fits; the discount value text
     * lives in viewDiscountTitle.
     */
    public final View viewDiscount;
    public final TextView viewDiscountTitle;
    public final View view;

    /**
     * The parameter is final, which only bars reassigning it inside the constructor.
     */
    public ProductGridViewHolder(final View view) {
        super(view);
        this.imageProduct = view.findViewById(R.id.view_item_product_image);
        this.addToCart = view.findViewById(R.id.activity_product_layout_continue_title);
        this.buttonAddToCart = view.findViewById(R.id.activity_product_layout_continue_button);
        this.productName = view.findViewById(R.id.view_item_product_name);
        this.priceOld = view.findViewById(R.id.view_item_product_price_old);
        this.priceInstallment = view.findViewById(R.id.view_item_product_price_installment);
        this.priceNew = view.findViewById(R.id.view_item_product_price_new);
        this.viewAddToCart = view.findViewById(R.id.activity_product_layout_continue);
        this.iconContinue = view.findViewById(R.id.activity_product_layout_continue_icon_1);
        this.iconContinueMarker = view.findViewById(R.id.activity_product_layout_continue_icon_2);
        this.imageWishList = view.findViewById(R.id.view_item_product_wishlist);
        this.progressBarImage = view.findViewById(R.id.view_item_product_image_progressBar);
        this.viewDiscount = view.findViewById(R.id.view_item_product_discount);
        this.viewDiscountTitle = view.findViewById(R.id.view_item_product_discount_value);
        this.view = view;
    }

}
