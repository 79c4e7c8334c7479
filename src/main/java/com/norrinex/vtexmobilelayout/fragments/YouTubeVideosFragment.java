/*
 * Shows a store's YouTube content as stacked horizontal rows: a live-video row when there are live
 * videos, then one row per playlist, each filled with videos loaded on its own. Loading runs as a
 * chain. Creating the view posts the live-video fetch, whose success stores the list and starts
 * the playlist fetch, and that success builds the rows, each of which then requests its own
 * videos. Failures of the live or playlist fetch show a connection-error dialog whose handler
 * repeats the same request, while per-row failures retry silently every second. Clicking a video
 * item opens a player screen with the chosen video.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.YouTubeVideoActivity;
import com.norrinex.vtexmobilelayout.adapters.AdapterYouTubeLiveVideo;
import com.norrinex.vtexmobilelayout.adapters.AdapterYouTubePlayListVideo;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.interfaces.ListVideosLoad;
import com.norrinex.vtexmobilelayout.interfaces.PlayListLoad;
import com.norrinex.vtexmobilelayout.models.YouTubePlayListModel;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.network.youtube.YouTubeConnection;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class YouTubeVideosFragment extends Fragment implements ListVideosLoad,View.OnClickListener {

    /**
     * Width-to-height ratio for rows: each row's list height is half the screen width divided by
     * this; being public and static, a change here affects every row built afterwards in any
     * instance.
     */
    public static float cellAspect = 1.1f;

    /**
     * Inflated root, kept so the page-level loading view can be hidden once setup is queued.
     */
    private View rootView;
    /**
     * Vertical container that every row or video item is appended to; this class only ever adds
     * views to it.
     */
    private LinearLayout layoutContent;
    /**
     * Live videos from the first fetch; null until it succeeds, and a null or empty list means no
     * live row is drawn.
     */
    private ArrayList<YouTubeVideoModel> liveVideos;
    /**
     * Playlists from the second fetch, iterated when the rows are built.
     */
    private ArrayList<YouTubePlayListModel> playLists;
    public YouTubeVideosFragment() {

    }

    // MARK: LifeCycle

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.view_videos, container, false);
        this.layoutContent = rootView.findViewById(R.id.view_videos_layout_content);
        // Posting to the main looper defers the first fetch until after onCreateView has returned
        // the view, so the chain starts with layoutContent already assigned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                getLiveVideos();
            }
        });
        return rootView;
    }

    /**
     * First step of the chain, using the store's configured playlist ID; only a success moves on
     * to getPlayLists, so playlist rows are never built before the live list is stored.
     */
    private void getLiveVideos() {
        YouTubeConnection.getAllLiveVideosFromStoreChannel(getActivity(), StoreConfig.getYouTubePlayListID(getActivity()),new ListVideosLoad() {
            @Override
            public void onlistLoad(ArrayList<YouTubeVideoModel> list) {
                liveVideos=list;
                getPlayLists();
            }

            @Override
            public void onError() {
                // A dialog needs an attached activity, so an error after detaching is dropped; the
                // handler passed in re-runs this same fetch, and any exception while showing the
                // dialog is swallowed.
                if (isAdded()){
                    try {
                        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                getLiveVideos();
                                super.handleMessage(msg);
                            }
                        });
                    }catch (Exception e){

                    }

                }

            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }




    /**
     * Second step: fetches the playlists for the same configured ID and builds all rows on
     * success; errors follow the same dialog-and-retry pattern as the live fetch.
     */
    public void getPlayLists(){
        YouTubeConnection.getPlayListFromStoreChannel(getActivity(), StoreConfig.getYouTubePlayListID(getActivity()), new PlayListLoad() {
            @Override
            public void onlistLoad(ArrayList<YouTubePlayListModel> list) {
                playLists=list;
                setupViewWithPlayListItems();
            }

            @Override
            public void onError() {
                if (isAdded()){
                    try {
                        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                getPlayLists();
                                super.handleMessage(msg);
                            }
                        });
                    }catch (Exception e){

                    }

                }
            }
        });
    }

    /**
     * Builds the rows from liveVideos and playLists, both set by the earlier steps; returns early
     * when detached, since getResources throws without a host.
     */
    private void setupViewWithPlayListItems(){
        if (!isAdded()){
            return;
        }
        // View.post runs the inflation and addView calls on the UI thread, whatever thread
        // delivered the callback.
        layoutContent.post(new Runnable() {
            @Override
            public void run() {

                // The live row comes first and only with at least one live video; its data is
                // already here, so its row spinner is hidden straight away.
                if (liveVideos!=null && liveVideos.size()>0){
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.view_youtube_playlist_live,layoutContent,false);
                    TextView playListTitle = convertView.findViewById(R.id.view_youtube_playlist_title);
                    playListTitle.setText("Ao Vivo");
                    playListTitle.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
                    RecyclerView containerView = convertView.findViewById(R.id.view_youtube_playlist_layout_container);
                    containerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                    containerView.setAdapter(new AdapterYouTubeLiveVideo(getActivity(),liveVideos,YouTubeVideosFragment.this));
                    LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) containerView.getLayoutParams();
                    // For a 1080-pixel-wide screen: 1080 / 2 = 540, then 540 / 1.1 ≈ 490.9,
                    // truncated to 490 pixels.
                    params.height = (int) (getResources().getDisplayMetrics().widthPixels / 2 / cellAspect);
                    containerView.setLayoutParams(params);
                    convertView.findViewById(R.id.view_youtube_playlist_load).setVisibility(View.GONE);
                    layoutContent.addView(convertView);
                }

                // Each playlist row starts with an empty adapter and its spinner showing; the
                // adapter is swapped when that playlist's own fetch returns, so rows fill in
                // independently and in any order.
                for (YouTubePlayListModel play : playLists) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.view_youtube_playlist,layoutContent,false);
                    TextView playListTitle = convertView.findViewById(R.id.view_youtube_playlist_title);
                    playListTitle.setText(play.getName());
                    playListTitle.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
                    RecyclerView containerView = convertView.findViewById(R.id.view_youtube_playlist_layout_container);
                    containerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                    containerView.setAdapter(new AdapterYouTubePlayListVideo(getActivity(),new ArrayList<YouTubeVideoModel>(),YouTubeVideosFragment.this));
                    getVideosWithPlayListIdAndView(play.getId(),convertView);
                    LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) containerView.getLayoutParams();
                    params.height = (int) (getResources().getDisplayMetrics().widthPixels / 2 / cellAspect);
                    containerView.setLayoutParams(params);
                    layoutContent.addView(convertView);
                }
            }
        });
        // This runs before the posted runnable, so the page-level loader disappears as soon as
        // building is queued, not after the rows are on screen.
        rootView.findViewById(R.id.view_videos_layout_load).setVisibility(View.GONE);
    }


    /**
     * Loads one playlist's videos into its row; convertView is that row, and its RecyclerView is
     * looked up again from it when the result arrives.
     */
    private void getVideosWithPlayListIdAndView(final String playListId, final View convertView){
        YouTubeConnection youTubeConnection = new YouTubeConnection();
        youTubeConnection.getAllVideoFromPlayList(getActivity(), playListId, new ListVideosLoad() {
            @Override
            public void onlistLoad(ArrayList<YouTubeVideoModel> list) {
                 RecyclerView recyclerView =  convertView.findViewById(R.id.view_youtube_playlist_layout_container);
                 // Replaces the empty placeholder adapter with one holding the fetched list, then
                 // hides this row's spinner.
                 recyclerView.setAdapter(new AdapterYouTubePlayListVideo(getActivity(),list,YouTubeVideosFragment.this));
                convertView.findViewById(R.id.view_youtube_playlist_load).setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // No dialog for a row: it retries after 1000 ms, and again after each failure, for
                // as long as the fragment is attached and its view exists, with the spinner
                // showing meanwhile.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getView() != null){
                            getVideosWithPlayListIdAndView(playListId,convertView);
                        }
                    }
                },1000);
            }
        });
    }

    /**
     * Alternative layout with one full-width item per video in liveVideos instead of carousels;
     * reached through this fragment's own onlistLoad.
     */
    private void setupView(){
        if (!isAdded()){
            return;
        }
        layoutContent.post(new Runnable() {
            @Override
            public void run() {

                // Each item's tag holds its video so onClick can read it back, and every item
                // shares this fragment as click listener.
                for (YouTubeVideoModel video: liveVideos) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.view_video_item,layoutContent,false);
                    ImageView itemImage = convertView.findViewById(R.id.view_video_item_video_image);
                    TextView itemName = convertView.findViewById(R.id.view_video_item_name);
                    TextView itemAuthor = convertView.findViewById(R.id.view_video_item_author);
                    TextView itemViewCount = convertView.findViewById(R.id.view_video_item_views);
                    TextView itemDuration = convertView.findViewById(R.id.view_video_item_video_duration);
                    TextView itemDescription = convertView.findViewById(R.id.view_video_item_description);
                    itemName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    itemAuthor.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    itemViewCount.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    itemDuration.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    itemDescription.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    HelperDownload.downloadImage(getActivity(),itemImage,video.getThumb());
                    itemName.setText(video.getName());
                    itemAuthor.setText(video.getAuthor());
                    // %s accepts whatever type getViewCount returns, so the count is shown as text
                    // followed by "views".
                    itemViewCount.setText(String.format("%s views",video.getViewCount()));
                    itemDuration.setText(video.getDuration());
                    // A null description leaves whatever text the layout already defines.
                    if (video.getDescription()!=null){
                        itemDescription.setText(video.getDescription());
                    }
                    convertView.setTag(video);
                    convertView.setOnClickListener(YouTubeVideosFragment.this);
                    layoutContent.addView(convertView);
                }
            }
        });
        rootView.findViewById(R.id.view_videos_layout_load).setVisibility(View.GONE);
    }

    // MARK: YouTube Listener

    @Override
    public void onlistLoad(ArrayList<YouTubeVideoModel> liveVideos) {
        // Listener side used when the fragment itself is passed to YouTubeConnection, as the retry
        // in onError does; it lays the list out through setupView rather than the row chain.
        if (!isAdded()){
            return;
        }
        this.liveVideos = liveVideos;
        setupView();
    }

    @Override
    public void onError() {
        // The retry here asks for all videos by channel identifier with this fragment as listener,
        // so a success lands in onlistLoad.
        if (isAdded()){
            try {
                Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        YouTubeConnection.getAllVideosFromChannelIdentifier(getContext(),StoreConfig.getYouTubePlayListID(getActivity()),YouTubeVideosFragment.this);
                        super.handleMessage(msg);
                    }
                });
            }catch (Exception e){

            }

        }

    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a YouTubeVideoModel or the cast throws; the model is
        // stored under its class's toString() as key, which the player screen must read with the
        // same key.
        Intent intent = new Intent(getActivity(),YouTubeVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(YouTubeVideoModel.class.toString(),(YouTubeVideoModel) v.getTag());
        intent.putExtras(bundle);
        startActivity(intent);
        // Fade animations replace the default transition; this needs an attached activity, since
        // getActivity is dereferenced.
        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
}
