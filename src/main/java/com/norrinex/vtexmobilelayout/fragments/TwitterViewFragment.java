/*
 * Fetches the feed for the store's configured account and adds each item as an inflated row in a
 * vertical layout. onCreateView inflates the root and calls getFeed, which posts
 * TwitterConnection's fetch to the main looper with this fragment as the ListTweetsLoad callback.
 * On success onlistLoad stores the list and setupView builds the rows and removes the loading
 * view; on failure onError schedules another getFeed. A row whose item has a link becomes
 * clickable, and onClick opens the URL kept in that view's tag.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.interfaces.ListTweetsLoad;
import com.norrinex.vtexmobilelayout.models.TweetsModel;
import com.norrinex.vtexmobilelayout.models.TweetsUrls;
import com.norrinex.vtexmobilelayout.network.twitter.TwitterConnection;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Iterator;

public class TwitterViewFragment extends Fragment implements ListTweetsLoad, View.OnClickListener {
    /**
     * The container that setupView appends rows to. It is found once in onCreateView, before any
     * fetch can complete.
     */
    private LinearLayout layoutContent;
    private View rootView;
    /**
     * Assigned only by onlistLoad and read inside the runnable that setupView posts, so it has to
     * be set before setupView runs.
     */
    private ArrayList<TweetsModel> tweets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.view_twitter, container, false);
        this.layoutContent = (LinearLayout) this.rootView.findViewById(R.id.view_twitter_layout_content);
        getFeed();
        return this.rootView;
    }

    private void getFeed() {
        // Posting to the main looper means the fetch starts only after onCreateView has returned,
        // when rootView and layoutContent are already set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                TwitterConnection.getAllTwittersFromHomeTimeLine(TwitterViewFragment.this.getContext(), StoreConfig.getTwitterUser(TwitterViewFragment.this.getActivity()), TwitterViewFragment.this);
            }
        });
    }

    private void setupView() {
        // Rows are built only while the fragment is added, since the inflater, fonts and colours
        // come from its activity and context.
        if (isAdded()) {
            // The rows are built in a runnable posted to the layout, so they are added after
            // setupView returns. Each one is appended after any rows already in the container.
            this.layoutContent.post(new Runnable() {
                public void run() {
                    Iterator it = TwitterViewFragment.this.tweets.iterator();
                    while (it.hasNext()) {
                        TweetsModel tweets = (TweetsModel) it.next();
                        View item = TwitterViewFragment.this.getActivity().getLayoutInflater().inflate(R.layout.view_twitter_item, TwitterViewFragment.this.layoutContent, false);
                        ImageView imageUser = (ImageView) item.findViewById(R.id.view_twitter_item_layout_image_view);
                        TextView textUser = (TextView) item.findViewById(R.id.view_twitter_item_layout_user_text);
                        TextView textUserName = (TextView) item.findViewById(R.id.view_twitter_item_layout_username_text);
                        TextView textAction = (TextView) item.findViewById(R.id.view_twitter_item_layout_text);
                        textUser.setTypeface(HelperFonts.getAppTypeFace(TwitterViewFragment.this.getActivity()));
                        textUserName.setTypeface(HelperFonts.getAppTypeFace(TwitterViewFragment.this.getActivity()));
                        textAction.setTypeface(HelperFonts.getAppTypeFace(TwitterViewFragment.this.getActivity()));
                        textUserName.setText(tweets.getUserId());
                        textUser.setText(tweets.getUserName());
                        textAction.setText(tweets.getText());
                        // Only the first URL entity is coloured and linked. Its start and end
                        // indices are used as character offsets into the text, so indices 10 and
                        // 33 colour characters 10 to 32.
                        if (tweets.getUrls().size() > 0) {
                            TweetsUrls url = (TweetsUrls) tweets.getUrls().get(0);
                            Spannable wordtoSpan = new SpannableString(tweets.getText());
                            wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(TwitterViewFragment.this.getContext(), R.color.TWITTER_LINK_COLOR)), url.getIndiceStart(), url.getIndiceEnd(), 33);
                            textAction.setText(wordtoSpan);
                            // The URL is stored in the TextView's tag, so the shared onClick can
                            // read it back from the clicked view.
                            textAction.setTag(url.getUrl());
                            textAction.setOnClickListener(TwitterViewFragment.this);
                        }
                        HelperDownload.downloadImage(TwitterViewFragment.this.getActivity(), imageUser, tweets.getUserImage());
                        TwitterViewFragment.this.layoutContent.addView(item);
                    }
                }
            });
            // The loading view is removed right away, while the posted runnable that adds the rows
            // has not run yet.
            HelperAnimations.removeLoadScreen(this.rootView, R.id.view_twitter_layout_load);
        }
    }

    /**
     * TwitterConnection calls this with the fetched list. The list replaces the field, and
     * setupView renders it.
     */
    public void onlistLoad(ArrayList<TweetsModel> tweets) {
        this.tweets = tweets;
        setupView();
    }

    /**
     * Shows a short toast (duration 0) and refetches after 4000 ms. There is no retry limit, so
     * each error while the fragment is added schedules another attempt 4 s later.
     */
    public void onError(String errorMessage) {
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), "Erro ao carregar o feed", 0).show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // Checked again when the retry runs, because the fragment may have been removed
                // during the 4000 ms wait.
                if (TwitterViewFragment.this.isAdded()) {
                    TwitterViewFragment.this.getFeed();
                }
            }
        }, 4000);
    }

    public void onClick(View v) {
        // Only link rows register this listener, and setupView sets their tag to the URL string,
        // so the cast reads that URL back.
        Intent intentNav = new Intent("android.intent.action.VIEW", Uri.parse((String) v.getTag()));
        if (getActivity().getPackageManager().queryIntentActivities(intentNav, 0).size() > 0) {
            startActivity(intentNav);
        }
    }

    /**
     * Acts only on API level 11: it loads nextAnim when the superclass gave no animation, changes
     * the view's layer type while the animation runs and resets it to 0 at the end.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (Build.VERSION.SDK_INT == 11) {
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
            if (animation != null) {
                getView().setLayerType(2, null);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        TwitterViewFragment.this.getView().setLayerType(0, null);
                    }
                });
            }
        }
        return animation;
    }
}
