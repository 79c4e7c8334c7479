/*
 * Holds the image view and progress bar of one category cell. It lets the adapter tag the cell's
 * root view, which is the view the click listener is attached to.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class TopCategoriesViewHolder extends RecyclerView.ViewHolder {

    private final View view;
    public final ImageView imageView;
    public final ProgressBar progressBar;

    public TopCategoriesViewHolder(View view) {
        super(view);


        imageView = view.findViewById(R.id.top_category_item_image);
        progressBar = view.findViewById(R.id.top_category_item_progress);
        this.view = view;
    }

    /**
     * Tags the root cell view, so click handlers read the object from the clicked cell.
     */
    public void setTag(Object object){
        view.setTag(object);
    }
}
