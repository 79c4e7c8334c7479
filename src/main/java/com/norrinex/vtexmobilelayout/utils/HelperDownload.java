/*
 * Loads remote images into ImageViews with Picasso, optionally rewriting plain http addresses to
 * https first. The overloads that take a ProgressBar show it while loading and hide it from
 * Picasso's success or error callback.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class HelperDownload {

    /**
     * Acts only when url contains "http:". It drops everything from the first '?' and replaces
     * every "http:" with "https:", so an http address loses its query string and becomes https.
     * Null and https addresses pass through unchanged, query included.
     */
    private static String changeUrlToSecurityConnection(String url) {
        if (url != null && url.contains("http:"))
            return url.split("\\?")[0].replace("http:", "https:");
        return url;
    }

    public static void downloadImage(Activity activity, ImageView imageView, String url) {
        // fit() scales the image to the ImageView's measured size and waits for layout if needed.
        Picasso.with(activity).load(changeUrlToSecurityConnection(url)).fit().into(imageView);
    }

    public static void downloadImage(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(changeUrlToSecurityConnection(url)).fit().into(imageView);
    }

    public static void downloadImage(Context context, ImageView img, String url, ProgressBar progressBar) {
        downloadImage(context, img, url, progressBar, true);
    }

    /**
     * The static entry point creates an instance to run the private loader. isSecure false keeps
     * the URL exactly as given.
     */
    public static void downloadImage(Context context, ImageView img, String url, ProgressBar progressBar, boolean isSecure) {
        HelperDownload httpExecution = new HelperDownload();
        httpExecution.downloadImageItem(context, img, url, progressBar, isSecure);
    }

    private void downloadImageItem(Context context, final ImageView img, String url, final ProgressBar progressBar, boolean isSecure) {
        progressBar.setVisibility(View.VISIBLE);
        String urlRequest = url;
        if (isSecure)
            urlRequest = changeUrlToSecurityConnection(url);
        Picasso.with(context).load(urlRequest).fit().centerInside()
                .into(img, new Callback() {

                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        progressBar.invalidate();
                        img.invalidate();
                    }

                    @Override
                    public void onError() {
                        // On error the bar is removed and the ImageView is forced visible.
                        progressBar.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Loads url as given, with no https rewrite, scaled to exactly width by height pixels. The bar
     * becomes INVISIBLE, which keeps its layout space, unlike GONE in downloadImageItem.
     */
    public static void downloadImageChangedMethod(Context context, final ImageView img, String url, int width, int height,
                                                  final ProgressBar progressBar) {
        Picasso.with(context).load(url).resize(width, height).into(img, new Callback() {
            public void onSuccess() {
                try {
                    progressBar.setVisibility(View.INVISIBLE);
                    img.invalidate();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.INVISIBLE);
                img.setVisibility(View.VISIBLE);
            }
        });
    }

}
