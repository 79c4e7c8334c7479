/*
 * Holds a payment-method row's root view and its name TextView, found once by id so binding a
 * recycled row needs no further lookups.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class PaymentMethodHolder extends RecyclerView.ViewHolder {

    public final TextView methodName;
    public final View view;

    public PaymentMethodHolder(View view) {
        super(view);
        this.methodName = view.findViewById(R.id.view_payment_method_name);
        this.view = view;
    }
}
