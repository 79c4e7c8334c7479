/*
 * Holds a category item's root view, image and loading progress bar, found by the
 * top_category_item ids once in the constructor so rebinding skips the lookups.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class VacancyCategoryHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final View view;

    public VacancyCategoryHolder(View view) {
        super(view);
        this.view = view;
        this.imageView = view.findViewById(R.id.top_category_item_image);
        this.progressBar = view.findViewById(R.id.top_category_item_progress);
    }
}
