/*
 * Caches one course row's image, that image's loading progress bar and three text fields, found by
 * id once in the constructor so an adapter's bind step reuses them.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CourseItemHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView textView3;
    public final TextView textView2;
    public final View view;
    public final TextView textView;

    public CourseItemHolder(View view) {
        super(view);
        this.view = view;
        this.progressBar = view.findViewById(R.id.view_item_course_image_progress_bar);
        this.imageView = view.findViewById(R.id.view_item_course_image);
        // The numbered fields follow their ids, not their declaration order: textView is the date,
        // textView2 the instructor and textView3 the course name.
        this.textView = view.findViewById(R.id.view_item_course_date_text);
        this.textView2 = view.findViewById(R.id.view_item_course_instructor_text);
        this.textView3 = view.findViewById(R.id.view_item_course_name_text);

    }
}
