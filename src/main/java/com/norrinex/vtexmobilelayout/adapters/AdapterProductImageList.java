package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The product's images as a vertical list, one image per row at the list's full width. Rows are
 * square until the image arrives, since product photos are square; the image is fitted inside.
 */
public class AdapterProductImageList extends BaseAdapter {

    private final Context context;
    private final ArrayList<?> images;

    /**
     * Each element is an image URL; it is read with toString(), so any element type works.
     */
    public AdapterProductImageList(Context context, ArrayList<?> images) {
        this.context = context;
        this.images = images != null ? images : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(false);
        }

        int size = parent != null && parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

        Object image = images.get(position);
        String url = image != null ? image.toString() : null;

        if (url != null && url.trim().length() > 0) {
            Picasso.with(context).load(url).into(imageView);
        } else {
            // Picasso refuses an empty path; a recycled row must not keep the previous image.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }

        return imageView;
    }
}
