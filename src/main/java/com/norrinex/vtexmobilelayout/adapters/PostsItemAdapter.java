/*
 * Groups blog posts into rows of three for a BaseAdapter list: each row shows one horizontal post
 * and up to two square posts, all from one inflated layout. getCount, getItem and getItemId map
 * row n to post index 3n, so a row takes its data from posts 3n, 3n+1 and 3n+2. getView reuses
 * convertView when it is given, looks up the subviews on each call, binds each slot, and hides any
 * square slot that has no post. Every visible slot stores its post as a tag for the shared
 * listener.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.MFBlogImage;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class PostsItemAdapter extends BaseAdapter {
  private Activity activity;
  private ArrayList<MFBlogPost> posts;
  private View.OnClickListener listener;

  public PostsItemAdapter(Activity activity, ArrayList<MFBlogPost> posts, View.OnClickListener listener) {
    this.posts = posts;
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * The count rounds up: 7 posts give 2 full rows plus 1 partial row, so 3 rows; 6 posts give 2
   * rows; an empty list gives 0.
   */
  @Override public int getCount() {

    if (posts.size() == 0) {
      return 0;
    }

    if (posts.size() % 3 == 0) {
      return (posts.size() / 3);
    } else {
      return ((posts.size() / 3) + 1);
    }
  }

  @Override public Object getItem(int position) {
    // Returns the horizontal post that heads the row; the two square posts are not returned here.
    return this.posts.get(position * 3);
  }

  @Override public long getItemId(int position) {
    return posts.get(position * 3).getId();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    View view;
    TextView textViewTitle;
    TextView textViewTitle1;
    TextView textViewDescription;
    TextView textViewTitle2;
    TextView textViewDescription2;
    ImageView imageView;
    ImageView imageView1;
    ImageView imageView2;
    ProgressBar progressBar;
    ProgressBar progressBar1;
    ProgressBar progressBar2;
    View viewSquare1;
    View viewSquare2;
    View viewHorizontal;

    // A reused view keeps whatever it showed before, so every text, tag, visibility and listener
    // below must be set on each call.
    if (convertView == null) {
      LayoutInflater inflater = activity.getLayoutInflater();
      view = inflater.inflate(R.layout.view_item_post_flip,
          parent, false);
    } else {
      view = convertView;
    }

    // Each row shows one horizontal post followed by up to two square posts
    int pos = position * 3;

    MFBlogPost horizontalPost = this.posts.get(pos);

    MFBlogPost leftPost = null;
    MFBlogPost rightPost = null;

    // For row 1 (pos 3), six posts fill both square slots, five posts fill only the left slot, and
    // four posts fill neither.
    if (this.posts.size() > pos + 2) {
      leftPost = this.posts.get(pos + 1);
      rightPost = this.posts.get(pos + 2);
    } else if (this.posts.size() > pos + 1) {
      leftPost = this.posts.get(pos + 1);
    }

    viewHorizontal = view.findViewById(R.id.view_post_horizontal_layout);

    textViewTitle = (TextView) view.findViewById(R.id.view_item_post_title);
    imageView = (ImageView) view.findViewById(R.id.view_item_post_image);
    progressBar = (ProgressBar) view.findViewById(R.id.view_item_post_progress_bar);

    viewHorizontal.setTag(horizontalPost);
    viewHorizontal.setOnClickListener(this.listener);

    MFBlogImage image = horizontalPost.getHorizontalImage();

    textViewTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this.activity));
    textViewTitle.setText(horizontalPost.getTitle().toUpperCase(Locale.getDefault()));

    // The base width is the parent's width or half its height, whichever is larger, and it is
    // scaled by 1.3. The height keeps the image's aspect ratio: a 1000x1200 parent gives a base of
    // 1000 and newWidth 1300, and a 1600x900 image then gives newHeight 731.
    int width =  parent.getWidth();
    if ((parent.getHeight()/2) > width) {
      width = parent.getHeight()/2;
    }
    int newWidth = (int) (width * 1.3F);
    // The image width is cast to float so the height-to-width ratio is not cut to a whole number
    // by integer division.
    int newHeight = (int)(newWidth * (image.getHeight() / (float)image.getWidth()));

    HelperDownload.downloadImageChangedMethod(activity,
        imageView,
        image.getUrl(),
        newWidth,
        newHeight,
        progressBar);

    viewSquare1 = view.findViewById(R.id.view_post_square_layout_1);

    textViewTitle1 = (TextView) view.findViewById(R.id.view_item_post_title1);
    textViewDescription = (TextView) view.findViewById(R.id.view_item_post_description);
    imageView1 = (ImageView) view.findViewById(R.id.view_item_post_image1);
    progressBar1 = (ProgressBar) view.findViewById(R.id.view_item_post_progress_bar1);

    // A missing left post hides the slot with INVISIBLE, which keeps its space in the layout, and
    // clears the listener so a reused row can't open an older post.
    if (leftPost == null) {
      viewSquare1.setOnClickListener(null);
      viewSquare1.setVisibility(View.INVISIBLE);
    } else {
      viewSquare1.setVisibility(View.VISIBLE);

      viewSquare1.setTag(leftPost);
      viewSquare1.setOnClickListener(this.listener);

      image = leftPost.getSquareImage();

      // Square images are requested at twice their reported size.
      HelperDownload.downloadImageChangedMethod(activity,
          imageView1,
          image.getUrl(),
          image.getWidth() * 2,
          image.getHeight() * 2,
          progressBar1);

      textViewTitle1.setTypeface(HelperFonts.getAppBoldTypeFace(this.activity));
      textViewTitle1.setText(leftPost.getTitle().toUpperCase(Locale.getDefault()));

      textViewDescription.setTypeface(HelperFonts.getAppTypeFace(this.activity));

      // A missing description becomes an empty string, which clears text left in a reused row.
      if (leftPost.getDescription() != null) {
        textViewDescription.setText(leftPost.getDescription().toUpperCase(Locale.getDefault()));
      } else {
        textViewDescription.setText("");
      }
    }

    viewSquare2 = view.findViewById(R.id.view_post_square_layout_2);

    textViewTitle2 = (TextView) view.findViewById(R.id.view_item_post_title2);
    textViewDescription2 = (TextView) view.findViewById(R.id.view_item_post_description2);
    imageView2 = (ImageView) view.findViewById(R.id.view_item_post_image2);
    progressBar2 = (ProgressBar) view.findViewById(R.id.view_item_post_progress_bar2);

    // The right slot follows the same hide, tag and bind rules as the left slot.
    if (rightPost == null) {
      viewSquare2.setVisibility(View.INVISIBLE);
      viewSquare2.setOnClickListener(null);
    } else {
      viewSquare2.setVisibility(View.VISIBLE);

      viewSquare2.setTag(rightPost);
      viewSquare2.setOnClickListener(this.listener);

      image = rightPost.getSquareImage();

      HelperDownload.downloadImageChangedMethod(activity,
          imageView2,
          image.getUrl(),
          image.getWidth() * 2,
          image.getHeight() * 2,
          progressBar2);

      textViewTitle2.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
      textViewTitle2.setText(rightPost.getTitle().toUpperCase(Locale.getDefault()));

      textViewDescription2.setTypeface(HelperFonts.getAppTypeFace(this.activity));

      if (rightPost.getDescription() != null) {
        textViewDescription2.setText(rightPost.getDescription().toUpperCase(Locale.getDefault()));
      } else {
        textViewDescription2.setText("");
      }
    }

    return view;
  }
}
