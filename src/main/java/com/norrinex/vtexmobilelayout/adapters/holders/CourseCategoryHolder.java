/*
 * Keeps direct references to a category row's image, its loading progress bar and its title,
 * resolved once by id so each bind of a recycled row skips the view-tree search.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CourseCategoryHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView textView;
    public final View view;

    public CourseCategoryHolder(View view) {
        super(view);
        this.view = view;
        // findViewById takes its widget type from the field it is assigned to, so a layout whose
        // id belongs to another widget type fails here with ClassCastException.
        this.progressBar = view.findViewById(R.id.view_item_course_progress_bar);
        this.imageView = view.findViewById(R.id.view_item_course_image);
        this.textView = view.findViewById(R.id.view_item_course_title);
    }
}
