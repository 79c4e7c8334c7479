/*
 * Keeps the cart title text view of the first row. The adapter does not change it on bind, so the
 * layout's own content is shown.
 */
package com.norrinex.vtexmobilelayout.checkout3.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CartTitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView cartTitle;

    public CartTitleViewHolder(View itemView) {
        super(itemView);
        cartTitle = itemView.findViewById(R.id.cart_title);
    }

    public TextView getCartTitle() {
        return cartTitle;
    }

}
