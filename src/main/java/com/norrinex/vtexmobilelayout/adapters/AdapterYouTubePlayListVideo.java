/*
 * Shows YouTube video models as tiles in a RecyclerView, each half the screen width, with a name
 * and a thumbnail fetched through HelperDownload. onCreateViewHolder sizes each tile and
 * onBindViewHolder fills it. Binding also attaches the shared click listener, which can read the
 * clicked model from the view's tag. The list given to the constructor is kept by reference, so
 * addVideos grows that same list.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.ImageHolder;
import com.norrinex.vtexmobilelayout.fragments.YouTubeVideosFragment;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class AdapterYouTubePlayListVideo extends RecyclerView.Adapter<ImageHolder> {

    /**
     * Held by reference and not copied; getItemCount and addVideos both work on this list.
     */
    private ArrayList<YouTubeVideoModel>videoModels;
    private Context context;
    private View.OnClickListener listener;

    public AdapterYouTubePlayListVideo(Context context, ArrayList<YouTubeVideoModel> videoModels, View.OnClickListener listener) {
        this.videoModels = videoModels;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_playlist_video_item,parent,false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The width is half the screen width in pixels, and the height divides that half by
        // YouTubeVideosFragment.cellAspect. On a screen 1080 pixels wide with an aspect of 1.5,
        // the tile is 540 by 360.
        layoutParams.width = parent.getContext().getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams.height = (int)(parent.getContext().getResources().getDisplayMetrics().widthPixels / 2 / YouTubeVideosFragment.cellAspect);
        view.setLayoutParams(layoutParams);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        YouTubeVideoModel videoModel = videoModels.get(position);

        holder.progressBar.setVisibility(View.VISIBLE);
        // The model is stored as the tag so the shared listener can tell which video was tapped.
        holder.view.setTag(videoModel);
        holder.view.setOnClickListener(listener);

        holder.textView.setText(videoModel.getName());
        holder.textView.setTypeface(HelperFonts.getAppTypeFace(context));
        HelperDownload.downloadImage(context,holder.imageView,videoModel.getThumb(),holder.progressBar);
    }

    @Override
    public int getItemCount() {
        return videoModels.size();
    }

    /**
     * Appends to the held list and does not notify the adapter, so the caller must signal the
     * change before the new rows appear.
     */
    public void addVideos(ArrayList<YouTubeVideoModel>videoModels) {
        this.videoModels.addAll(videoModels);
    }
}
