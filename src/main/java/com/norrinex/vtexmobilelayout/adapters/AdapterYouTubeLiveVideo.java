/*
 * Shows YouTube video entries in a RecyclerView as cells half the screen wide, each with a
 * thumbnail, a white title and a shared click listener. The cell size is computed once per
 * inflated view from the display width and YouTubeVideosFragment.cellAspect. Each bind starts a
 * thumbnail download that drives the cell's progress bar, and addVideos appends to the same list
 * the adapter reads.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.graphics.Color;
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

public class AdapterYouTubeLiveVideo extends RecyclerView.Adapter<ImageHolder> {

  private ArrayList<YouTubeVideoModel> videoModels;
  private View.OnClickListener listener;
  private Context context;

  public AdapterYouTubeLiveVideo(Context context, ArrayList<YouTubeVideoModel> videoModels, View.OnClickListener listener) {
    this.videoModels = videoModels;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.view_playlist_video_item, parent, false);

    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
    // Width is half the display width in pixels, using integer division, and height divides that
    // width by cellAspect. On a 1080-pixel display the cell is 540 wide and 540 / cellAspect high,
    // truncated to int.
    params.width = (parent.getContext().getResources().getDisplayMetrics().widthPixels / 2);
    params.height = (int)((float)(parent.getContext().getResources().getDisplayMetrics().widthPixels / 2) / YouTubeVideosFragment.cellAspect);

    view.setLayoutParams(params);

    return new ImageHolder(view);
  }

  @Override
  public void onBindViewHolder(ImageHolder holder, int position) {
    final YouTubeVideoModel videoModel = videoModels.get(position);

    holder.progressBar.setVisibility(View.VISIBLE);
    // The row carries its video model as the tag, so the shared listener can tell which video was
    // tapped.
    holder.view.setTag(videoModel);
    holder.view.setOnClickListener(listener);
    holder.textView.setText(videoModel.getName());
    holder.textView.setTextColor(Color.WHITE);
    holder.textView.setTypeface(HelperFonts.getAppTypeFace(context));

    HelperDownload.downloadImage(context, holder.imageView, videoModel.getThumb(), holder.progressBar);
  }

  @Override
  public int getItemCount() {
    return videoModels.size();
  }

  /**
   * Only appends to the list and does not notify the RecyclerView, so the new rows appear after
   * the caller issues a change notification.
   */
  public void addVideos(ArrayList<YouTubeVideoModel> models) {
    videoModels.addAll(models);
  }
}
