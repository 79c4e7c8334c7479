/*
 * Shows category images in a RecyclerView, each sized from the dimensions stored with the
 * category's first image. The click listener is attached once, when a cell is created. Each bind
 * stores the current category in the cell's tag, so the listener can read which category was
 * tapped.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.CategoryImage;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;

import java.util.ArrayList;

public class TopCategoriesAdapter extends RecyclerView.Adapter {

    private ArrayList<VtexCategory> categories;
    private Context context;
    private View.OnClickListener onClickListener;

    public TopCategoriesAdapter(ArrayList<VtexCategory> categories, Context context, View.OnClickListener onClickListener){
        this.categories = categories;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {

        View cell = LayoutInflater.from(context).inflate(R.layout.top_category_item,parent,false);
        TopCategoriesViewHolder holder = new TopCategoriesViewHolder(cell);
        // Binding changes only the tag, so recycled cells keep this one listener.
        cell.setOnClickListener(onClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TopCategoriesViewHolder topCategoriesViewHolder = (TopCategoriesViewHolder)holder;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Only the first image is used. Each category needs at least one image, and its width and
        // height must be numeric strings for parseFloat.
        CategoryImage image = (CategoryImage) categories.get(position).getCategoryImages().get(0);

        // The stored sizes are scaled by screen density: a width of 120 at density 2.0 gives 240
        // px.
        int width = (int)(Float.parseFloat(image.getWidth()) * displayMetrics.density);
        int height = (int)(Float.parseFloat(image.getHeight()) * displayMetrics.density);


        // The image view is sized before the download starts.
        topCategoriesViewHolder.imageView.getLayoutParams().width = width;
        topCategoriesViewHolder.imageView.getLayoutParams().height = height;


        topCategoriesViewHolder.setTag(categories.get(position));


            HelperDownload.downloadImage(context, topCategoriesViewHolder.imageView, image.getLink(), topCategoriesViewHolder.progressBar);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
