/*
 * Caches, for one carousel row, a nested RecyclerView, a title, a progress bar and a not-found
 * text, each found by id once in the constructor so binding a recycled row reuses them.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CourseCategoryCarouselHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public final TextView textView;
    public final ProgressBar progressBar;
    public final TextView textViewNotFound;
    public final View view;

    public CourseCategoryCarouselHolder(View view) {
        super(view);
        this.view = view;
        this.recyclerView = view.findViewById(R.id.view_item_course_recycler);
        // The title and progress-bar ids are also read by CourseCategoryHolder; if the inflated
        // layout lacks one, findViewById returns null and that field stays null.
        this.textView = view.findViewById(R.id.view_item_course_title);
        this.progressBar = view.findViewById(R.id.view_item_course_progress_bar);
        this.textViewNotFound = view.findViewById(R.id.view_item_course_not_found);
    }
}
