/*
 * Shows the page given in the "url" argument inside a WebView with JavaScript, DOM storage and
 * pinch zoom without on-screen controls. Navigation goes through the inner WebClient, which sends
 * URLs containing either of two substrings to an external ACTION_VIEW activity, leaves the rest to
 * the WebView, and hides the progress bar when a page finishes. Windows opened by scripts get a
 * throwaway WebView whose first navigation is sent to an external viewer. Instances must come from
 * setInstance so the argument bundle holds the URL.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;

public class WebViewFragment extends Fragment {

    private WebView webView;
    private View rootView;


    public WebViewFragment() {

    }

    /**
     * Stores the URL under the "url" key that setupView reads.
     */
    public static WebViewFragment setInstance(String url) {

        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.view_facebook, container, false);
        this.setupView();

        return this.rootView;
    }

    private void setupView() {

        this.webView = (WebView) this.rootView.findViewById(R.id.view_facebook_webView);
        // Zoom gestures stay on through built-in controls while the on-screen zoom buttons are
        // hidden.
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.requestFocusFromTouch();
        this.webView.setWebViewClient(new WebClient());
        this.webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,  boolean isUserGesture, Message resultMsg) {
                // Window requests, which setJavaScriptCanOpenWindowsAutomatically permits, get a
                // WebView of their own that loads nothing: the URL the window opens with goes to an
                // external viewer.
                final Context context = view.getContext();
                WebView window = new WebView(context);
                window.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView window, String url) {
                        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(browser);
                        // Returning true stops the new window from loading the URL itself.
                        return true;
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
                resultMsg.sendToTarget();
                return true;
            }
        });

        this.webView.setBackgroundColor(Color.WHITE);
        this.webView.loadUrl(this.getArguments().getString("url"));
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        // Only on API level 11 exactly; on every other level the superclass's animation is
        // returned unchanged.
        if (Build.VERSION.SDK_INT == 11) {
            // When the superclass gives no animation but a resource id was passed, it is loaded
            // here so the layer handling below can attach to it.
            if (a == null && nextAnim != 0) {
                a = AnimationUtils.loadAnimation (getActivity(), nextAnim);
            }
            if (a != null) {
                // Keep the hardware layer only while the animation runs
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                a.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                    public void onAnimationRepeat(Animation animation) {}
                    public void onAnimationStart(Animation animation) {}
                });
            }
        }
        return a;
    }

    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Once the fragment is detached, returning true cancels the load and nothing is
            // started.
            if (!WebViewFragment.this.isAdded()) return true;

            // contains is a case-sensitive substring test anywhere in the URL, including its path
            // and query.
            if ((url.contains("itau") || url.contains("ebit"))) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            else {

                // The default answer lets the WebView load every other URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Skips the view lookup once the fragment is detached.
            if (!isAdded()) return;

            rootView.findViewById(R.id.view_facebook_progressBar).setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
}
