package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

/**
 * Plays one video in YouTube's embedded player. The video comes under
 * YouTubeVideoModel.class.toString(); its id is either a YouTube video id (channel lists, product
 * page) or already a full embed URL (blog videos). Callers track the view themselves.
 */
public class YouTubeVideoActivity extends FragmentActivity {

    private final static String embedUrl = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);

        YouTubeVideoModel video = (YouTubeVideoModel) getIntent().getSerializableExtra(YouTubeVideoModel.class.toString());

        TextView textViewTitle = (TextView) findViewById(R.id.activity_youtube_video_title);
        textViewTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this));
        textViewTitle.setText(video.getName());

        String url = video.getVideoID().startsWith("http") ? video.getVideoID() : embedUrl + video.getVideoID();

        WebView webView = (WebView) findViewById(R.id.activity_youtube_video_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The embedded player needs a chrome client to play and to go full screen.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }
}
