package com.norrinex.vtexmobilelayout.network.youtube;

/**
 * YouTube Data API v3. Every request carries the app's API key; lists are asked in pages of
 * maxResults, the most the API gives at once.
 */
public class YouTubeConstants {

    public final static String youTubeBaseUrl = "https://www.googleapis.com/youtube/v3/";

    public final static String youTubeApiKey = "YOUR_YOUTUBE_API_KEY";

    public final static int maxResults = 50;
}
