package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.interfaces.OnMenuItemClick;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

/**
 * Adapter to control Side Menu List.
 */
public class AdapterSideMenu extends ArrayAdapter<ViewItemModel> {

    //App Context
    private Context context;

    //Items onwn by adapter
    private ArrayList<ViewItemModel> data;

    //Object to manage menu item click
    private OnMenuItemClick onMenuItemClick;

    //Font size menu list
    private int fontSize;

    //Flag to mark selected item on menu
    private boolean highlightSelectedItem;

    /**
     * Adapter constructor method.
     * @param data Items to be displayed on Menu
     * @param context Application Context
     * @param onMenuItemClick Objets to manage click event
     * @param fontSize Size of Font to be used on menu
     * @param highlightSelectedItem Flag to mark selected item
     */
    public AdapterSideMenu(ArrayList<ViewItemModel> data, Context context,
                           OnMenuItemClick onMenuItemClick, int fontSize, boolean highlightSelectedItem) {

        // The same list is passed to ArrayAdapter, so the count from the superclass and the rows
        // read from data stay in step.
        super(context, R.layout.view_side_menu_item, data);

        this.data = data;
        this.context = context;
        this.onMenuItemClick = onMenuItemClick;
        this.fontSize = fontSize;
        this.highlightSelectedItem = highlightSelectedItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //Get adapter item
        final ViewItemModel model = data.get(position);

        //View holder
        ViewHolder holder;

        //Local Convert View var
        View view = convertView;

        //If convert view is 'null' create a new one - if not get use current
        if (convertView == null) {

            // The holder is only created here; its text view is looked up on every bind below.
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            //Inflate item layout
            view = inflater.inflate(R.layout.view_side_menu_item, parent, false);

            //Set tag to view
            view.setTag(holder);

        } else {

            //COllect item holder
            holder = (ViewHolder) convertView.getTag();

        }

        //Get view text
        holder.menuItemText = (TextView) view.findViewById(R.id.side_menu_item_text);

        //Set text to menu item
        holder.menuItemText.setText(model.getText());

        //Set menu Font Type
        holder.menuItemText.setTypeface(HelperFonts.getAppBoldTypeFace(context), Typeface.BOLD);

        //Set model object on item
        holder.menuItemText.setTag(model);

        //Set text size
        holder.menuItemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        //Send clicked item to the click listener
        holder.menuItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Send clicked model to the click listener
                onMenuItemClick.menuItemClicked(view.getTag());

            }
        });

        // Return the completed view to render on screen
        return view;
    }

    /**
     * Holder class.
     */
    private static class ViewHolder {
        TextView menuItemText;
    }
}
