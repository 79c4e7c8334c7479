package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.CourseFilterHolder;
import com.norrinex.vtexmobilelayout.models.MFCourseFilterItem;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

/**
 *  Adapter to display Courses Filter.
 */
public class AdapterCoursesFilter extends RecyclerView.Adapter {

    /**
     * Rows are laid out as: the stores title at 0, the address entries at 1..itemsAddress.size(),
     * the month title at itemsAddress.size() + 1, then the filter items. Example: with 3
     * addresses, the titles are at 0 and 4, the addresses at 1..3, and items.get(0) is at position
     * 5.
     */
    private ArrayList<MFCourseFilterItem> items;
    private ArrayList<MFCourseFilterItem> itemsAddress;
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * Adapter Constructor.
     * @param context Context using adapter
     * @param items Items to display on Recycler View
     * @param itemsAddress Items for addresses
     * @param clickListener Listener for click events
     */
    public AdapterCoursesFilter(Context context, ArrayList<MFCourseFilterItem> items, ArrayList<MFCourseFilterItem> itemsAddress,
                                View.OnClickListener clickListener){
        this.items = items;
        this.itemsAddress = itemsAddress;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 1 marks a section title and must match getItemViewType. Because titles and
        // items use separate view types, a title row never gets a recycled item view that still
        // has an item tag or click listener.
        if(viewType == 1){
            // Create Item 'View'
            View v = LayoutInflater.from(context).inflate(R.layout.view_item_courses_filter_title, parent, false);
            //Return item holder
            return new CourseFilterHolder(v);

        }else {
            // Create Item 'View'
            View v = LayoutInflater.from(context).inflate(R.layout.view_item_courses_filter, parent, false);
            //Return item holder
            return new CourseFilterHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get item holder
        CourseFilterHolder courseFilterHolder = (CourseFilterHolder) holder;

        //Check if is a section title position
        if(position == 0 || position == itemsAddress.size() + 1) {

            //If is first item
            if (position == 0) {

                //Show stores Title
                courseFilterHolder.textView.setText("LOJAS");

            } else {

                //Show date Title
                courseFilterHolder.textView.setText("MÊS");

            }

            //Set app bold font
            courseFilterHolder.textView.setTypeface(HelperFonts.getAppBoldTypeFace(context));

            //Set title circle image color
            courseFilterHolder.imageView.setImageResource(R.color.COLOR_APP_2);

        }else {

            //Item title
            MFCourseFilterItem itemTitle;

            //Check if item is past the Addresses range
            if (position > itemsAddress.size() + 1) {

                //Get item on filters
                itemTitle = items.get(position - itemsAddress.size() - 2);

            } else {

                //Get item on Addresses
                itemTitle = itemsAddress.get(position - 1);

            }

            //Set item title
            courseFilterHolder.textView.setText(itemTitle.getTitle());

            //Set app custom font type
            courseFilterHolder.textView.setTypeface(HelperFonts.getAppTypeFace(context));

            //Check if is selected
            if (itemTitle.isSelected()){

                //Set title circle image color
                courseFilterHolder.imageView.setBackgroundResource(R.drawable.background_circle_button_black);

            }else {

                //Set title circle image color
                courseFilterHolder.imageView.setBackgroundResource(R.drawable.background_circle_button_black_white);

            }

            //Set item object on Holder
            courseFilterHolder.view.setTag(itemTitle);

            //Set click listener on view
            courseFilterHolder.view.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // This must use the same title positions as onBindViewHolder. With no addresses, the
        // titles are at 0 and 1.
        if (position == 0 || position == itemsAddress.size() + 1)
            return 1;

        return 0;
    }

    @Override
    public int getItemCount() {

        //Items plus addresses plus two section titles
        return items.size() + itemsAddress.size() + 2;
    }
}
