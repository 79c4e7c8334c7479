package com.norrinex.vtexmobilelayout.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.SizeTableItem;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

/**
 * Shows size tables as a grid: each SizeTableItem is one column, with its title in row 0 and its
 * values below. Positions run row by row across items.size() columns.
 */
public class AdapterSizeTable extends BaseAdapter{

    private ArrayList<SizeTableItem> items;
    private Activity context;

    // Colors
    private final int COLOR_PINK = Color.parseColor("#FE2077");
    private final int COLOR_GRAY = Color.parseColor("#EFEFF4");

    public AdapterSizeTable(Activity context, ArrayList<SizeTableItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is the sum of (values + 1) over all items, so every item must have the same
        // number of values for the grid to be full.
        return getTotalOfItems();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; the text is worked out from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Local Convert View var
        View v = convertView;

        //If convert view is 'null' create a new one - if not get use current
        if (v == null) {

            LayoutInflater vi = LayoutInflater.from(parent.getContext());

            v = vi.inflate(R.layout.view_size_table_item, parent, false);

        }

        // get title view
        TextView textViewTitle = (TextView) v.findViewById(R.id.view_size_table_item_title);

        // set text to title view
        textViewTitle.setText(getTextAtPosition(position));

        //Set typeface to title
        textViewTitle.setTypeface(HelperFonts.getAppTypeFace(this.context));

        //Check if is on first line or first column of the table
        if (isFirstLine(position) || isFirstColumn(position)){

            //Set title text color
            textViewTitle.setTextColor(COLOR_PINK);

            //Set backgroung color
            v.setBackgroundColor(COLOR_GRAY);

        }else {

            //Set title text color
            textViewTitle.setTextColor(Color.DKGRAY);

            // Data rows alternate, with even rows gray and odd rows white. The title row and the
            // first column are always gray.
            if (getIndexOnItem(position) % 2 == 0){

                //Set backgroung color
                v.setBackgroundColor(COLOR_GRAY);

            }else {

                //Set backgroung color
                v.setBackgroundColor(Color.WHITE);

            }

        }

        return v;
    }

    private boolean isFirstLine(int position){

        return getIndexOnItem(position) == 0;
    }

    private boolean isFirstColumn(int position){

        return getIndexItem(position) == 0;
    }

    private int getTotalOfItems(){

        int total = 0;

        //Loop through Items
        for (SizeTableItem item : items){

            //Add item + 1 (for title)
            total += item.getItems().size() + 1;
        }

        return total;
    }

    private String getTextAtPosition(int position){

        int indexItem = getIndexItem(position);

        int indexOnItem = getIndexOnItem(position);

        SizeTableItem item = items.get(indexItem);

        if(indexOnItem == 0) {

            return item.getTitle();

        } else {

            // The row is reduced by 1 because row 0 holds the title.
            return item.getItems().get(indexOnItem -1);
        }

    }

    private int getIndexItem(int position){

        // The column index is position % column count. Example: with 3 items, position 7 is column
        // 1, row 2, which is the second value of items.get(1). An empty list gives a count of 0,
        // so this is not reached.
        return position % items.size();
    }

    private int getIndexOnItem(int position){

        return position / items.size();
    }
}
