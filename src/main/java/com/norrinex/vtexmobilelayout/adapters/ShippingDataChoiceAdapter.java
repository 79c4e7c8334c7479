/*
 * Lists DateDisplay entries as either section headers or selectable date rows, taking the row kind
 * from each entry's own type value. Date rows hand their shipping day, stored as the row's tag, to
 * one shared click listener. Entries with no shipping day are drawn in light grey but still get
 * that listener, so it receives a null tag for them.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.DateHolder;
import com.norrinex.vtexmobilelayout.adapters.holders.HeaderHolder;
import com.norrinex.vtexmobilelayout.models.DateDisplay;

import java.util.ArrayList;

public class ShippingDataChoiceAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<DateDisplay> dateDisplays;
    private View.OnClickListener listener;

    public ShippingDataChoiceAdapter(Context context, ArrayList<DateDisplay> dateDisplays, View.OnClickListener listener){
        this.context = context;
        this.dateDisplays = dateDisplays;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 is a header; any other type value is a date row.
        if(viewType == 1) {
            View cell = LayoutInflater.from(context).inflate(R.layout.view_header_items, parent, false);
            return new HeaderHolder(cell);
        }else {
            View cell = LayoutInflater.from(context).inflate(R.layout.view_date_item, parent, false);
            return new DateHolder(cell);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DateDisplay dateDisplay = dateDisplays.get(position);

        if(getItemViewType(position) == 1) {
            HeaderHolder header = (HeaderHolder) holder;
            header.textView.setText(dateDisplay.getTitle());
        }else{

            DateHolder pickUp = (DateHolder) holder;
            pickUp.textView.setText(dateDisplay.getTitle());

            // A null shipping day is drawn light grey. The color is set in both branches because
            // holders are recycled between rows.
            if(dateDisplay.getShippingDay() == null){
                pickUp.textView.setTextColor(Color.LTGRAY);
            }else
                pickUp.textView.setTextColor(Color.BLACK);

            pickUp.view.setTag(dateDisplay.getShippingDay());
            pickUp.view.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return dateDisplays.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data, so a header is whatever entry reports type
        // 1.
        return dateDisplays.get(position).getType();
    }
}
