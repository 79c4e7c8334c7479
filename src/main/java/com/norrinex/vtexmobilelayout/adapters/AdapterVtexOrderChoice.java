/*
 * Lists the available VtexOrdination sort options in a ListView-style widget, one text row per
 * option showing its name. Rows are inflated once and recycled through a ViewHolder kept in the
 * view tag. getItem returns the option at a position, so a selection handler can fetch the chosen
 * ordination.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexOrdination;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class AdapterVtexOrderChoice extends BaseAdapter {

    private ArrayList<VtexOrdination> ordination;
    private Activity context;

    public AdapterVtexOrderChoice(Activity context, ArrayList<VtexOrdination> ordination) {
        this.context = context;
        this.ordination = ordination;
    }

    @Override
    public int getCount() {
        return ordination.size();
    }

    @Override
    public Object getItem(int position) {
        return ordination.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This local variable hides the list field of the same name, which is why the list is read
        // through this.ordination.
        VtexOrdination ordination = this.ordination.get(position);

        ViewHolder holder;

        // The font and the text color (the store's fifth configured color) are applied only when
        // the row is inflated, since a recycled row keeps both; only the name is rebound on each
        // call.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.view_item_labellamafia_order_choice, parent, false);

            holder = new ViewHolder();

            TextView textViewName = convertView.findViewById(R.id.view_item_labellamafia_title);

            textViewName.setTypeface(HelperFonts.getAppCustomTypeFace(context));
            textViewName.setTextColor(StoreConfig.getStoreFifthColor());

            holder.textViewName = textViewName;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewName.setText(ordination.getName());

        return convertView;
    }

    private static class ViewHolder {
        public TextView textViewName;
    }
}
