package com.norrinex.vtexmobilelayout.network.twitter;

/**
 * Twitter API v1.1 with the app's bearer token (application-only authentication).
 */
public class TwitterConstants {

    public final static String twitterBaseUrl = "https://api.twitter.com/1.1/";

    public final static String twitterBearerToken = "YOUR_TWITTER_BEARER_TOKEN";

    /**
     * How many of the latest tweets are asked.
     */
    public final static int tweetsCount = 20;
}
