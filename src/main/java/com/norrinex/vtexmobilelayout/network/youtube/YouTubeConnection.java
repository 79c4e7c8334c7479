package com.norrinex.vtexmobilelayout.network.youtube;

import android.app.Activity;
import android.content.Context;

import com.norrinex.vtexmobilelayout.interfaces.ListVideosLoad;
import com.norrinex.vtexmobilelayout.interfaces.PlayListLoad;
import com.norrinex.vtexmobilelayout.models.YouTubePlayListModel;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.network.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reads the store channel's videos and playlists from the YouTube Data API (GET, JSON parsed by
 * YouTubeMapper). The channel is the channel id kept in the store's social networks. Listeners are
 * called on the main thread; any failed request or unreadable answer ends in onError().
 */
public class YouTubeConnection {

    /**
     * The channel's broadcasts that are live now. Their details are not asked: a live broadcast
     * has no duration yet (the API gives "P0D").
     */
    public static void getAllLiveVideosFromStoreChannel(Activity activity, String channel, final ListVideosLoad listener) {
        get("search?part=snippet&type=video&eventType=live&channelId=" + encode(channel) + "&maxResults=" + YouTubeConstants.maxResults, new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<YouTubeVideoModel> videos;
                try {
                    videos = YouTubeMapper.getVideosFromAPIResponse(body);
                } catch (Exception e) {
                    listener.onError();
                    return;
                }
                listener.onlistLoad(videos);
            }

            @Override
            public void onError(String error) {
                listener.onError();
            }
        });
    }

    /**
     * The channel's playlists, minus those the store's custom settings remove.
     */
    public static void getPlayListFromStoreChannel(final Activity activity, String channel, final PlayListLoad listener) {
        get("playlists?part=snippet&channelId=" + encode(channel) + "&maxResults=" + YouTubeConstants.maxResults, new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<YouTubePlayListModel> playLists;
                try {
                    playLists = YouTubeMapper.getPlayListFromAPIResponse(activity, body);
                } catch (Exception e) {
                    listener.onError();
                    return;
                }
                listener.onlistLoad(playLists);
            }

            @Override
            public void onError(String error) {
                listener.onError();
            }
        });
    }

    /**
     * Every video of the playlist, page after page, with duration and view count.
     */
    public void getAllVideoFromPlayList(Activity activity, String playListId, ListVideosLoad listener) {
        getPlayListPage(playListId, null, new ArrayList<YouTubeVideoModel>(), listener);
    }

    /**
     * Every video the channel uploaded: the channel's "uploads" playlist.
     */
    public static void getAllVideosFromChannelIdentifier(Context context, String channel, final ListVideosLoad listener) {
        get("channels?part=contentDetails&id=" + encode(channel), new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                String uploads;
                try {
                    uploads = YouTubeMapper.getChannelIdFromResponse(body);
                } catch (Exception e) {
                    uploads = null;
                }
                if (uploads == null) {
                    listener.onError();
                    return;
                }
                getPlayListPage(uploads, null, new ArrayList<YouTubeVideoModel>(), listener);
            }

            @Override
            public void onError(String error) {
                listener.onError();
            }
        });
    }

    /**
     * Reads one page of the playlist, completes its videos with their details, adds them to videos
     * and goes on with the next page until the API gives no nextPageToken.
     */
    private static void getPlayListPage(final String playListId, String pageToken, final ArrayList<YouTubeVideoModel> videos, final ListVideosLoad listener) {
        String path = "playlistItems?part=snippet&playlistId=" + encode(playListId) + "&maxResults=" + YouTubeConstants.maxResults;
        if (pageToken != null) {
            path += "&pageToken=" + encode(pageToken);
        }
        get(path, new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                final ArrayList<YouTubeVideoModel> page;
                final String nextPageToken;
                try {
                    page = YouTubeMapper.getVideosFromAPIResponse(body);
                    nextPageToken = new JSONObject(body).optString("nextPageToken", null);
                } catch (Exception e) {
                    listener.onError();
                    return;
                }
                getVideoDetails(page, new ListVideosLoad() {
                    @Override
                    public void onlistLoad(ArrayList<YouTubeVideoModel> completed) {
                        videos.addAll(completed);
                        if (nextPageToken != null) {
                            getPlayListPage(playListId, nextPageToken, videos, listener);
                        } else {
                            listener.onlistLoad(videos);
                        }
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }
                });
            }

            @Override
            public void onError(String error) {
                listener.onError();
            }
        });
    }

    /**
     * Adds duration and view count to at most maxResults videos and drops the region-restricted
     * ones (YouTubeMapper.getFullVideoInformation).
     */
    private static void getVideoDetails(final ArrayList<YouTubeVideoModel> videos, final ListVideosLoad listener) {
        if (videos.size() == 0) {
            listener.onlistLoad(videos);
            return;
        }
        String ids = "";
        for (YouTubeVideoModel video : videos) {
            ids += (ids.length() > 0 ? "," : "") + video.getVideoID();
        }
        get("videos?part=contentDetails,statistics&id=" + encode(ids), new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<YouTubeVideoModel> completed;
                try {
                    completed = YouTubeMapper.getFullVideoInformation(videos, body);
                } catch (Exception e) {
                    listener.onError();
                    return;
                }
                listener.onlistLoad(completed);
            }

            @Override
            public void onError(String error) {
                listener.onError();
            }
        });
    }

    private static void get(String path, HttpRequest.Listener listener) {
        HttpRequest.send("GET", YouTubeConstants.youTubeBaseUrl + path + "&key=" + YouTubeConstants.youTubeApiKey, null, null, listener);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
