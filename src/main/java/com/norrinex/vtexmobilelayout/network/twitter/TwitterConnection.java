/*
 * Fetches a user's recent tweets with a bearer-token GET, turns the JSON array into TweetsModel
 * objects and hands them to a ListTweetsLoad. getAllTwittersFromHomeTimeLine builds the request
 * and passes the transport to HttpRequest, getTweets parses the answer, and encode escapes the
 * screen name for the query string. An answer that fails to parse goes to onError with the
 * exception's message instead of onlistLoad, so each response reaches the listener through only
 * one of the two.
 */
package com.norrinex.vtexmobilelayout.network.twitter;

import android.content.Context;

import com.norrinex.vtexmobilelayout.interfaces.ListTweetsLoad;
import com.norrinex.vtexmobilelayout.models.TweetsModel;
import com.norrinex.vtexmobilelayout.models.TweetsUrls;
import com.norrinex.vtexmobilelayout.network.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the store user's latest tweets (statuses/user_timeline). The listener is called on the main
 * thread; onError gets the server's answer or the connection's failure.
 */
public class TwitterConnection {

    public static void getAllTwittersFromHomeTimeLine(Context context, String twitterUser, final ListTweetsLoad listener) {
        HashMap<String, String> headers = new HashMap<>();
        // Application-only authentication: the token travels in an Authorization header as "Bearer
        // " followed by the token.
        headers.put("Authorization", "Bearer " + TwitterConstants.twitterBearerToken);

        // The screen name is URL-encoded so a space or an ampersand cannot break the query; count
        // asks for tweetsCount tweets.
        String url = TwitterConstants.twitterBaseUrl + "statuses/user_timeline.json?screen_name=" + encode(twitterUser) + "&count=" + TwitterConstants.tweetsCount;

        HttpRequest.send("GET", url, headers, null, new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<TweetsModel> tweets;
                // Parsing inside the callback's try means a malformed answer still reaches the
                // listener as an error rather than throwing out of the callback.
                try {
                    tweets = getTweets(body);
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onlistLoad(tweets);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * One model per tweet of the array: the author's screen name, name and picture, the text, and
     * each URL entity with the range of the text it covers.
     */
    private static ArrayList<TweetsModel> getTweets(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        ArrayList<TweetsModel> tweets = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // getJSONObject and getString throw when user, screen_name, name or text is missing,
            // which fails the whole list; the picture is optional and left null when absent.
            JSONObject user = object.getJSONObject("user");

            TweetsModel tweet = new TweetsModel();
            tweet.setUserId(user.getString("screen_name"));
            tweet.setUserName(user.getString("name"));
            tweet.setUserImage(user.optString("profile_image_url_https", null));
            tweet.setText(object.getString("text"));

            // Both entities and urls are optional; without them the tweet simply carries no URLs.
            JSONObject entities = object.optJSONObject("entities");
            JSONArray urls = entities != null ? entities.optJSONArray("urls") : null;
            for (int j = 0; urls != null && j < urls.length(); j++) {
                JSONObject url = urls.getJSONObject(j);
                TweetsUrls tweetsUrl = new TweetsUrls();
                // Prefers expanded_url and falls back to the short url, which must then exist or
                // parsing fails.
                tweetsUrl.setUrl(url.optString("expanded_url", url.getString("url")));
                // indices holds the start and end offsets of the link inside text, e.g. [10, 33]
                // gives start 10 and end 33.
                tweetsUrl.setIndiceStart(url.getJSONArray("indices").getInt(0));
                tweetsUrl.setIndiceEnd(url.getJSONArray("indices").getInt(1));
                tweet.addUrl(tweetsUrl);
            }

            tweets.add(tweet);
        }

        return tweets;
    }

    private static String encode(String value) {
        try {
            // If UTF-8 encoding throws, the value is returned unescaped.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
