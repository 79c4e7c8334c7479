/*
 * Keeps only the title TextView of a header row; the root view stays reachable through the
 * inherited itemView field instead of a separate copy.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class HeaderHolder extends RecyclerView.ViewHolder {

    public final TextView textView;

    public HeaderHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.view_header_title);
    }
}
