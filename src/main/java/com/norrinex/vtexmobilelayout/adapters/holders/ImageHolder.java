/*
 * Holds one row's title, image and image progress bar, each found by id once in the constructor so
 * an adapter can rebind recycled rows without new lookups.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class ImageHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView textView;
    public final View view;

    public ImageHolder(View view) {
        super(view);
        // view is the same object as the inherited itemView.
        this.view = view;
        this.textView = view.findViewById(R.id.video_title);
        this.imageView = view.findViewById(R.id.video_image);
        this.progressBar = view.findViewById(R.id.video_image_progress_bar);
    }
}
