/*
 * Wraps a loading row: its root view plus the ProgressBar found under view_item_loading_progress,
 * looked up once when the holder is constructed.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public final ProgressBar progressBar;
    public final View view;

    public LoadingViewHolder(View view) {
        super(view);
        this.progressBar = view.findViewById(R.id.view_item_loading_progress);
        this.view = view;
    }
}
