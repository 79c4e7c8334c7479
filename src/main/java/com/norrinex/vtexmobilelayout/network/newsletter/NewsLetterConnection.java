package com.norrinex.vtexmobilelayout.network.newsletter;

import android.content.Context;

import com.norrinex.vtexmobilelayout.interfaces.SubscriptionResponse;
import com.norrinex.vtexmobilelayout.network.HttpRequest;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Subscribes an e-mail address to the newsletter (POST, form field "email"). The listener is called
 * on the main thread; onError gets the server's "error" text, e.g. for an address already
 * subscribed, or the connection's failure.
 */
public class NewsLetterConnection {

    public static void subscriptionNewsletter(Context context, String email, final SubscriptionResponse listener) throws Exception {
        String body = "email=" + URLEncoder.encode(email, "UTF-8");

        HttpRequest.send("POST", NewsLetterConstants.newsLetterBaseUrl + "subscriptions", null, body, new HttpRequest.Listener() {
            @Override
            public void onResponse(String answer) {
                listener.onSuccess();
            }

            @Override
            public void onError(String error) {
                try {
                    error = new JSONObject(error).getString("error");
                } catch (Exception e) {
                    // Not the server's JSON: the text is passed on as it is.
                }
                listener.onError(error);
            }
        });
    }
}
