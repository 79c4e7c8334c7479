/*
 * Reports a loaded list of YouTubeVideoModel items, or a failure that carries no details.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;

import java.util.ArrayList;

public interface ListVideosLoad {
    public void onlistLoad(ArrayList<YouTubeVideoModel> videos);

    public void onError();
}
