/*
 * Shows video thumbnails with their titles in a RecyclerView, each cell sized to half the screen
 * width. Every cell is tagged with its MFBlogVideo, so the single click listener shared by all
 * cells reads the clicked video from the view's tag. addVideos appends to the same list that
 * getItemCount and onBindViewHolder read.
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
import com.norrinex.vtexmobilelayout.models.MFBlogVideo;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class AdapterPlayVideo extends RecyclerView.Adapter<ImageHolder>{

    /**
     * The constructor stores the caller's list itself, so additions from addVideos also appear in
     * the caller's list.
     */
    private ArrayList<MFBlogVideo> videoModels;
    private View.OnClickListener listener;
    private Context context;

    public AdapterPlayVideo(Context context, ArrayList<MFBlogVideo> videoModels, View.OnClickListener listener){
        this.videoModels = videoModels;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create Item 'View'
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_playlist_video_item, parent, false);

        // Size cell to half the screen width, keeping the cell aspect
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
        layoutParams.width = parent.getContext().getResources().getDisplayMetrics().widthPixels / 2;
        // On a 1080-pixel-wide screen the width is 540, and with a cellAspect of 1.5 the height
        // would be 360; the cast truncates any fraction.
        layoutParams.height = (int)((parent.getContext().getResources().getDisplayMetrics().widthPixels / 2) / YouTubeVideosFragment.cellAspect);

        v.setLayoutParams(layoutParams);

        //Return item holder
        return new ImageHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {

        //Video item
        final MFBlogVideo videoModel = videoModels.get(position);

        //Show progress while the thumbnail loads
        holder.progressBar.setVisibility(View.VISIBLE);

            // Rebinding replaces the tag and listener from any earlier video that used this
            // recycled holder, so a click always reports the video now shown.
            holder.view.setTag(videoModel);
            holder.view.setOnClickListener(listener);

            //Set item text
            holder.textView.setText(videoModel.getTitle());

            //Set typeface
            holder.textView.setTypeface(HelperFonts.getAppTypeFace(context));

            //Set view image
            HelperDownload.downloadImage(context, holder.imageView, videoModel.getThumb(), holder.progressBar);
    }

    @Override
    public int getItemCount() {
        return videoModels.size();
    }

    /**
     * Appended videos go after the current ones, so positions already bound keep their items.
     */
    public void addVideos(ArrayList<MFBlogVideo> videos){
        this.videoModels.addAll(videos);
    }
}
