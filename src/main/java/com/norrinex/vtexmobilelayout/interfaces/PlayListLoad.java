/*
 * Reports a loaded list of YouTubePlayListModel items, or a failure that carries no details.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.YouTubePlayListModel;

import java.util.ArrayList;

public interface PlayListLoad {

    public void onlistLoad(ArrayList<YouTubePlayListModel> playLists);
    public void onError();
}
