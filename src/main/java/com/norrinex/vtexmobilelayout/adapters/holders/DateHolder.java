/*
 * Holds a row's root view and the TextView under the view_date_title id, looked up once at
 * construction so rebinding a recycled row skips the search.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class DateHolder extends RecyclerView.ViewHolder {

    public final TextView textView;
    public final View view;

    public DateHolder(View view) {
        super(view);
        this.view = view;
        this.textView = view.findViewById(R.id.view_date_title);
    }
}
