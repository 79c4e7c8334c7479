/*
 * Caches one order row's widgets, all resolved by id once in the constructor: label and value
 * TextViews for the id, date, status and total, then a title TextView and a plain View each for
 * the banked and product-list entries.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class OrderHolder extends RecyclerView.ViewHolder {

    public final TextView idTitle;
    public final TextView idValue;
    public final TextView dateTitle;
    public final TextView dateValue;
    public final TextView statusTitle;
    public final TextView statusValue;
    public final TextView totalTitle;
    public final TextView totalValue;
    public final TextView bankedTitle;
    /**
     * bankedView and productsView are typed as plain View, so the layout may put any widget type
     * under those ids without a ClassCastException.
     */
    public final View bankedView;
    public final TextView productsTitle;
    public final View productsView;

    /**
     * No root-view field is kept; the inherited itemView gives the whole row.
     */
    public OrderHolder(View view) {
        super(view);
        this.idTitle = view.findViewById(R.id.view_order_item_id_title);
        this.idValue = view.findViewById(R.id.view_order_item_id_value);
        this.dateTitle = view.findViewById(R.id.view_order_item_date_title);
        this.dateValue = view.findViewById(R.id.view_order_item_date_value);
        this.statusTitle = view.findViewById(R.id.view_order_item_status_title);
        this.statusValue = view.findViewById(R.id.view_order_item_status_value);
        this.totalTitle = view.findViewById(R.id.view_order_item_total_title);
        this.totalValue = view.findViewById(R.id.view_order_item_total_value);
        this.bankedTitle = view.findViewById(R.id.view_order_item_banked_title);
        this.bankedView = view.findViewById(R.id.view_order_item_banked_view);
        this.productsTitle = view.findViewById(R.id.view_order_item_see_title);
        this.productsView = view.findViewById(R.id.view_order_item_see_view);
    }
}
