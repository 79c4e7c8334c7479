/*
 * Looks up the views of the shipping-calculation row once, when the row is inflated: a title, a
 * text input and a layout used as a button. On each bind the adapter reads the input's text and
 * window token and sets the button's click handler.
 */
package com.norrinex.vtexmobilelayout.checkout3.holders;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CartCepViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final EditText input;
    private final LinearLayout button;

    public CartCepViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.calculate_shipping_title);
        input = itemView.findViewById(R.id.calculate_shipping_input);
        button = itemView.findViewById(R.id.calculate_shipping_button);
    }

    public TextView getTitle() {
        return title;
    }

    public EditText getInput() {
        return input;
    }

    public LinearLayout getButton() {
        return button;
    }

}
