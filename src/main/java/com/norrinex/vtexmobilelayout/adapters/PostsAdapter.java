/*
 * Shows blog posts in a grid where every third post, starting at position 0, uses the horizontal
 * layout and image, and the two posts after it use the square layout. getSize sets this pattern.
 * It serves as the view type that picks the layout in onCreateViewHolder, and onBindViewHolder
 * uses it again to choose margins, image and description. Tapping an item passes the post, stored
 * as the view's tag, to the given listener.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.PostHolder;
import com.norrinex.vtexmobilelayout.models.MFBlogImage;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class PostsAdapter
    extends RecyclerView.Adapter {

  private ArrayList<MFBlogPost> posts;
  private Context context;
  private View.OnClickListener clickListener;
  /**
   * The margin is in raw pixels. Square items get double this value, 30, as their top margin.
   */
  private static final int margin = 15;

  public PostsAdapter(Context context,
                      ArrayList<MFBlogPost> posts,
                      View.OnClickListener clickListener) {
    this.posts = posts;
    this.context = context;
    this.clickListener = clickListener;
  }

  @Override public int getItemViewType(int position) {
    return getSize(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_item_post, parent, false);

    // The horizontal layout is inflated first and replaced for square items (type 1).
    if (viewType == 1) {
      view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.view_item_post_square, parent, false);
    }

    // The cast needs the RecyclerView to use a GridLayoutManager. Each item is made half the
    // parent's measured height, so it depends on the parent having been measured already.
    GridLayoutManager.LayoutParams params =
        (GridLayoutManager.LayoutParams) view.getLayoutParams();

    params.height = (parent.getMeasuredHeight() / 2);
    view.setLayoutParams(params);

    return new PostHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
                               int position) {

    PostHolder postHolder = (PostHolder) holder;

    MFBlogPost post = this.posts.get(position);

    postHolder.textView.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));
    postHolder.textView.setText(post.getTitle().toUpperCase(Locale.getDefault()));

    MFBlogImage img = post.getHorizontalImage();

    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) postHolder.imageView.getLayoutParams();

    // Square items fall at positions 1 and 2 of each group of three. Position 4 (4 % 3 == 1) gets
    // top and right margins, and position 5 gets left and top margins.
    if (getSize(position) == 1) {
      if ((position % 3) == 1) {
        layoutParams.setMargins(0, margin * 2, margin, 0);
      } else {
        layoutParams.setMargins(margin, margin * 2, 0, 0);
      }
      img = post.getSquareImage();

      postHolder.textViewDescription.setTypeface(HelperFonts.getAppTypeFace(this.context));

      if (post.getDescription() != null) {
        postHolder.textViewDescription.setText(post.getDescription().toUpperCase(Locale.getDefault()));
      } else {
        postHolder.textViewDescription.setText("");
      }
    } else {
      layoutParams.setMargins(0, 0, 0, 0);
    }

    // img holds the square image for square items and the horizontal image otherwise.
    HelperDownload.downloadImage(this.context,
        postHolder.imageView,
        img.getUrl(),
        postHolder.progressBar);

    postHolder.view.setTag(post);
    postHolder.view.setOnClickListener(this.clickListener);
  }

  @Override public int getItemCount() {
    return posts.size();
  }

  public int getSize(int position) {
    // Positions 0, 3, 6 and so on give 2 (horizontal); all others give 1 (square).
    return position % 3 == 0 ? 2 : 1;
  }
}
