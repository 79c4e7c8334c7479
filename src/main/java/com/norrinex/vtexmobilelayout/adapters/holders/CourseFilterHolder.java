/*
 * Holds one filter row: the root view, a marker ImageView and a title TextView, each found by id
 * once when the holder is created.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class CourseFilterHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView textView;
    public final View view;

    public CourseFilterHolder(View view) {
        // A null view is rejected by the ViewHolder base constructor.
        super(view);
        this.view = view;
        this.imageView = view.findViewById(R.id.view_item_courses_filter_marker);
        this.textView = view.findViewById(R.id.view_item_courses_filter_title);
    }
}
