/*
 * Keeps the coupon row's text view, which the adapter makes clickable with the caller's coupon
 * listener.
 */
package com.norrinex.vtexmobilelayout.checkout3.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CartCouponViewHolder extends RecyclerView.ViewHolder {
    private final TextView couponTextView;

    public CartCouponViewHolder(View itemView) {
        super(itemView);
        couponTextView = itemView.findViewById(R.id.cart_coupon);
    }

    public TextView getCouponTextView() {
        return couponTextView;
    }

}
