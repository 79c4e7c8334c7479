/*
 * Fills a horizontal carousel with course cards that show date, author, title and a cover image.
 * Each card is tagged with its course for the shared click listener. The isSmall flag is set only
 * through the four-argument constructor, and it narrows each card to 70% of the list's measured
 * width; otherwise cards keep the width from their layout.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.CourseItemHolder;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class CoursesCarouselItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private View.OnClickListener clickListener;
    private ArrayList<MFBlogCourse> courses;
    /**
     * Left false by the three-argument constructor.
     */
    private boolean isSmall;

    public CoursesCarouselItemAdapter(Context context, ArrayList<MFBlogCourse> courses, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.courses = courses;
    }

    public CoursesCarouselItemAdapter(Context context, ArrayList<MFBlogCourse> courses, View.OnClickListener clickListener,boolean isSmall) {

        this.context = context;
        this.clickListener = clickListener;
        this.courses = courses;
        this.isSmall = isSmall;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_course,parent,false);

        // Only small cards change width; otherwise the width set in the inflated layout stands.
        if (isSmall)
        {

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // An inner list 1000 pixels wide gives 700-pixel cards; a list not yet measured gives
            // a width of 0.
            layoutParams.width = (int)(parent.getMeasuredWidth() * .7f);
            view.setLayoutParams(layoutParams);
        }
        return new CourseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseItemHolder holder1 = (CourseItemHolder) holder;
        MFBlogCourse course = courses.get(position);

        holder1.textView.setTypeface(HelperFonts.getAppTypeFace(context));
        holder1.textView2.setTypeface(HelperFonts.getAppTypeFace(context));
        holder1.textView3.setTypeface(HelperFonts.getAppBoldTypeFace(context));

        holder1.textView.setText(course.getCourseDate());
        holder1.textView2.setText(course.getAuthor());
        holder1.textView3.setText(course.getTitle());

        // The progress bar is hidden here because this download call is not handed a progress bar
        // to manage.
        holder1.progressBar.setVisibility(View.INVISIBLE);

        HelperDownload.downloadImage(context,holder1.imageView,course.getCoverUrl());
        // The tag lets the shared listener recover the tapped course.
        holder1.view.setTag(course);
        holder1.view.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
