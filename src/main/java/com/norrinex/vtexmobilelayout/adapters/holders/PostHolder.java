/*
 * Caches one post row's image, its loading progress bar, a title and a description, all found by
 * id once in the constructor, next to the root view.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class PostHolder extends RecyclerView.ViewHolder {

    public final View view;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView textView;
    public final TextView textViewDescription;

    public PostHolder(View view) {
        super(view);
        // view duplicates the inherited itemView; both refer to the same inflated row.
        this.view = view;
        this.progressBar = view.findViewById(R.id.view_item_post_progress_bar);
        this.imageView = view.findViewById(R.id.view_item_post_image);
        this.textView = view.findViewById(R.id.view_item_post_title);
        this.textViewDescription = view.findViewById(R.id.view_item_post_description);
    }
}
