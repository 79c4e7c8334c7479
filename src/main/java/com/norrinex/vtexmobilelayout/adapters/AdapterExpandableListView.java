package com.norrinex.vtexmobilelayout.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.OptionChangeQuantity;
import com.norrinex.vtexmobilelayout.models.ProductOptionModel;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

/**
 * Specific Expandable ListView Adapter, to display Product Options.
 */
public class AdapterExpandableListView extends BaseExpandableListAdapter {

    //Context where is being used
    private Activity context;

    //Items to display
    private ArrayList<ProductOptionModel> options;

    //Listener to button interaction
    private View.OnClickListener listener;

    /**
     * AdapterExpandableListView Constructor.
     * @param activity Activity using Adapter
     * @param options Options data to show
     * @param listener Listener to button's events
     */
    public AdapterExpandableListView(Activity activity, ArrayList<ProductOptionModel> options, View.OnClickListener listener){
        // The list is stored by reference, so the caller's changes to it are what the adapter
        // reads.
        this.context = activity;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return options.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each option's getChildrens() must not be null, because its size is read directly.
        return options.get(groupPosition).getChildrens().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return options.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return options.get(groupPosition).getChildrens().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are always 0 and hasStableIds() is false, so rows are never tracked
        // by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Get item
        ProductOptionModel item = options.get(groupPosition);

        //Holder options
        ParentViewHolder holder;

        //Check if convert view needs to be created
        if (convertView == null){

            //Inflate Layout
            convertView = context.getLayoutInflater().inflate(R.layout.view_product_option_title, parent, false);

            // Create the holder
            holder = new ParentViewHolder();

            //Option type text view
            TextView textViewType = (TextView) convertView.findViewById(R.id.view_product_option_title_type);
            // Typefaces and holder views are set up only when a view is first inflated. A recycled
            // view keeps them, so each bind only sets the text.
            textViewType.setTypeface(HelperFonts.getAppTypeFace(context));
            holder.textViewType = textViewType;

            //Option name text view
            TextView textViewName = (TextView) convertView.findViewById(R.id.view_product_option_title_name);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(context));
            holder.textViewName = textViewName;

            //Set holder
            convertView.setTag(holder);

        }else {

            //Get holder
            holder = (ParentViewHolder) convertView.getTag();

        }

        // Populate the data into the holder
        holder.textViewType.setText(item.getType());
        holder.textViewName.setText(item.getName());

        //return converted view
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Get item
        ProductOptionModel item = (ProductOptionModel) options.get(groupPosition).getChildrens().get(childPosition);

        //Children holder
        ChildViewHolder holder;

        //Check if convert view needs to be created
        if (convertView == null){

            //Inflate view
            convertView = context.getLayoutInflater().inflate(R.layout.view_product_option_child, parent, false);

            //Option type text view
            TextView textViewType = (TextView) convertView.findViewById(R.id.view_product_options_child_type);
            textViewType.setTypeface(HelperFonts.getAppTypeFace(context));

            //Option value text view
            TextView textViewValue = (TextView) convertView.findViewById(R.id.view_product_options_child_quantity_number);
            textViewValue.setTypeface(HelperFonts.getAppTypeFace(context));

            //Option name text view
            TextView textViewName = (TextView) convertView.findViewById(R.id.view_product_options_child_name);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(context));

            //Button to add value on option quantity
            View buttonAdd = convertView.findViewById(R.id.view_product_options_child_button_add);
            // Both buttons share one listener, attached only at inflation. The listener tells the
            // rows apart through the tag, which is rebuilt on every bind because a recycled view
            // moves between positions.
            buttonAdd.setOnClickListener(listener);

            //Button to remove value on option quantity
            View buttonMinus = convertView.findViewById(R.id.view_product_options_child_button_sub);
            buttonMinus.setOnClickListener(listener);

            //Create holder
            holder = new ChildViewHolder();
            holder.buttonAdd = buttonAdd;
            holder.buttonMinus = buttonMinus;
            holder.textViewName = textViewName;
            holder.textViewType = textViewType;
            holder.textViewValue = textViewValue;

            //Attach holder
            convertView.setTag(holder);

        }else {

            //Get child holder
            holder = (ChildViewHolder) convertView.getTag();

        }

        //Check if is first child and set title
        if (childPosition == 0 && item.getType() != null && item.getType().trim().length() > 0){

            //Set title visibility
            holder.textViewType.setVisibility(View.VISIBLE);

            //Set title text
            holder.textViewType.setText(item.getType());

        }else {

            //Set title visibility
            holder.textViewType.setVisibility(View.GONE);

        }

        //Set option quantity value
        holder.textViewValue.setText(String.valueOf(item.getQuantity()));

        //Set tag to listen option quantity changes
        holder.buttonAdd.setTag(new OptionChangeQuantity(1000, holder.textViewValue, groupPosition, childPosition));

        //Set tag to listen option quantity changes
        holder.buttonMinus.setTag(new OptionChangeQuantity(1001, holder.textViewValue, groupPosition, childPosition));

        //set option value name
        holder.textViewName.setText(item.getName());

        //return converted view
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list can report clicks on them.
        return true;
    }

    /**
     * Hold Expandable list Options children.
     */
    private static class ChildViewHolder {
        public TextView textViewName;
        public TextView textViewType;
        public TextView textViewValue;
        public View buttonMinus;
        public View buttonAdd;
    }

    /**
     * Hold Expandable list Options.
     */
    private static class ParentViewHolder {
        public TextView textViewName;
        public TextView textViewType;
    }
}
