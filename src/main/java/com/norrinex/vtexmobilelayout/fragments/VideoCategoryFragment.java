/*
 * Shows one tab of videos: for each subcategory of the MFBlogCategory in its arguments, it adds a
 * titled horizontal RecyclerView row and requests that subcategory's videos from MFBlogConnection.
 * Each row starts with an empty AdapterPlayVideo, which is replaced by a filled adapter when the
 * request succeeds. Every adapter gets this fragment as its click listener, so a tap opens
 * YouTubeVideoActivity for the tagged MFBlogVideo and reports the category and video titles to
 * DitoIntegration. The fragment has to be created through getInstance so the category argument
 * exists.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.YouTubeVideoActivity;
import com.norrinex.vtexmobilelayout.adapters.AdapterPlayVideo;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogVideoListener;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogVideo;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.network.blog.MFBlogConnection;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;

import java.util.ArrayList;

public class VideoCategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Width-to-height ratio of a row's RecyclerView; being static, it is shared by all instances.
     * Example: a 1080 px wide screen gives 1080 / 2 / 1.5 = 360 px of row height.
     */
    public static float cellAspect = 1.5f;

    private View contentView;
    private MFBlogCategory category;
    private LinearLayout layoutContent;
    private TextView textViewNotItems;

    public VideoCategoryFragment() { }

    /**
     * The category is stored under the class's toString() as key; onCreateView reads it back with
     * the same key, so both places must stay in step.
     */
    public static VideoCategoryFragment getInstance(MFBlogCategory category) {

        VideoCategoryFragment fragment = new VideoCategoryFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(MFBlogCategory.class.toString(), category);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.view_videos, container, false);

        // getArguments is non-null only for instances made by getInstance; an instance built with
        // the bare constructor fails here.
        this.category = (MFBlogCategory) this.getArguments().getSerializable(MFBlogCategory.class.toString());
        this.layoutContent = (LinearLayout) this.contentView.findViewById(R.id.view_videos_layout_content);
        this.textViewNotItems = (TextView) this.contentView.findViewById(R.id.videos_view_not_items);
        this.textViewNotItems.setTypeface(HelperFonts.getAppTypeFace(this.getActivity()));

        this.setupViewWithCategories();

        return this.contentView;
    }

    private void setupViewWithCategories() {

        if (!this.isAdded()) return;

        // Row building is queued through layoutContent.post, so it runs after onCreateView
        // returns, and the loading view below is hidden before any row exists.
        this.layoutContent.post(new Runnable() {
            @Override
            public void run() {

                try {

                    // Only a null list shows the fragment-level empty label; an empty list just
                    // adds no rows.
                    if (category.getCategories() == null) {
                        textViewNotItems.setVisibility(View.VISIBLE);
                    } else {

                        // Inside the loop, category is the subcategory and shadows the field; the
                        // field's list is fetched once when the loop starts.
                        for (MFBlogCategory category : category.getCategories()) {

                            final View convertView = getLayoutInflater().inflate(R.layout.view_youtube_playlist, layoutContent, false);
                            TextView textViewTitle = (TextView) convertView.findViewById(R.id.view_youtube_playlist_title);
                            textViewTitle.setText(category.getTitle());
                            textViewTitle.setTypeface(HelperFonts.getAppTypeFace(getActivity()));

                            RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.view_youtube_playlist_layout_container);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            // Placeholder adapter with an empty list, so the row can lay out
                            // before its request answers.
                            AdapterPlayVideo adapter = new AdapterPlayVideo(getActivity(), new ArrayList<>(), VideoCategoryFragment.this);
                            recyclerView.setAdapter(adapter);
                            // The callback reaches the row through convertView rather than
                            // layoutContent, so it works whether the row has been added yet or
                            // not.
                            getVideosWithPlayListIdAndView(category.getId(), convertView);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                            // Row height is half the screen width divided by cellAspect, truncated
                            // to an int.
                            params.height = (int) (getResources().getDisplayMetrics().widthPixels / 2 / cellAspect);
                            recyclerView.setLayoutParams(params);

                            layoutContent.addView(convertView);
                        }
                    }

                } catch (Exception e) {

                    // Any exception while building rows shows this toast; rows added before the
                    // failure stay in place.
                    Toast.makeText(getContext(), "Não foi possível acessar os vídeos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hidden at once, without waiting for the posted runnable or any request; each row has its
        // own loading view that is hidden on success.
        this.contentView.findViewById(R.id.view_videos_layout_load).setVisibility(View.GONE);
    }

    /**
     * The request callback keeps convertView and fills that exact row. On error it retries every
     * 1000 ms until it succeeds or the fragment's view is gone.
     */
    private void getVideosWithPlayListIdAndView(final int categoryId, final View convertView) {

        Log.v("APP", "categoryId " +categoryId);

        MFBlogConnection connection = new MFBlogConnection();

        connection.getVideosFromCategoryId(categoryId, new MFBlogVideoListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogVideo> videos) {

                try {

                    RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.view_youtube_playlist_layout_container);
                    AdapterPlayVideo adapter = new AdapterPlayVideo(getActivity(), videos, VideoCategoryFragment.this);
                    recyclerView.setAdapter(adapter);
                    convertView.findViewById(R.id.view_youtube_playlist_load).setVisibility(View.GONE);

                    // With no videos, the row stays, its adapter is empty and the row's own
                    // not-items label is shown.
                    if (videos.size() == 0) {
                        TextView textViewNotItems = (TextView) convertView.findViewById(R.id.view_youtube_playlist_not_items);
                        textViewNotItems.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                        textViewNotItems.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) { }
            }

            @Override
            public void onError(String description) {

                // Retry after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded() || getView() == null) return;
                        getVideosWithPlayListIdAndView(categoryId, convertView);
                    }
                }, 1000);
            }
        });
    }

    // Setup Listener

    @Override
    public void onClick(View v) {

        // The clicked view's tag must hold an MFBlogVideo; its URL is what gets passed as the
        // video id.
        MFBlogVideo video = (MFBlogVideo) v.getTag();
        YouTubeVideoModel model = new YouTubeVideoModel();
        model.setVideoID(video.getUrl());

        Intent intent = new Intent(this.getActivity(), YouTubeVideoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(YouTubeVideoModel.class.toString(), model);

        intent.putExtras(bundle);

        this.startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Track Dito Event
        String categoryName = this.category.getTitle();
        String videoName = video.getTitle();
        DitoIntegration.getInstance().userAccessedVideo(categoryName, videoName, this.getActivity());
    }
}
