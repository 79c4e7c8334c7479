/*
 * Shows blog categories in a grid. Each cell's height is half the parent's measured width. Binding
 * writes the title in upper case, starts the image download into the cell, and tags the view with
 * its category so the shared click listener knows which one was tapped.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.CourseCategoryHolder;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class CourseCategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<MFBlogCategory>categories;
    private Context context;
    private View.OnClickListener clickListener;

    public CourseCategoryAdapter(Context context, ArrayList<MFBlogCategory> categories, View.OnClickListener clickListener) {
        this.categories = categories;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_course_category,parent,false);
        // This cast expects grid layout params, so the adapter is meant for a RecyclerView laid
        // out by a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A parent 720 pixels wide gives cells 360 pixels tall; a parent not yet measured gives a
        // height of 0.
        layoutParams.height = parent.getMeasuredWidth() / 2;

        view.setLayoutParams(layoutParams);

        return new CourseCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseCategoryHolder holder1 = (CourseCategoryHolder) holder;
        MFBlogCategory category = categories.get(position);
        holder1.textView.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        // Upper-casing uses the device's default locale, so the letters follow that locale's case
        // rules.
        holder1.textView.setText(category.getTitle().toUpperCase(Locale.getDefault()));

        HelperDownload.downloadImage(context,holder1.imageView,category.getImage(),holder1.progressBar);

        // The category is tagged on the view so the shared listener can recover the tapped
        // category.
        holder1.view.setTag(category);
        holder1.view.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
