/*
 * Runs an HTTP GET on a new thread and reports through an HttpGetListener. The body is read only
 * when the response code equals the expected one and is delivered whole as a UTF-8 string; another
 * code gives onError(null) and any exception gives onError with its message. Every callback runs
 * on the worker thread, not the caller's.
 */
package com.lanvabex.mobfirstvtexfilters.http;

import com.lanvabex.mobfirstvtexfilters.events.HttpGetEvent;
import com.lanvabex.mobfirstvtexfilters.events.HttpGetListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int timeout = 5000;

    public static void doGet(final String stringUrl, final int expectedResponseCode, final HttpGetListener listener) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    URL url = new URL(stringUrl);

                    HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

                    urlConnection.setRequestMethod("GET");

                    urlConnection.setConnectTimeout(timeout);

                    urlConnection.setReadTimeout(timeout);

                    // Any other code, including other 2xx codes, is reported as an error without
                    // reading the body.
                    if (urlConnection.getResponseCode() == expectedResponseCode) {

                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                        try {

                        StringBuilder stringBuilder = new StringBuilder();

                        for (; ; ) {
                            int myInt = reader.read();

                            if (myInt < 0) {
                                break;
                            }
                            stringBuilder.append((char)myInt);
                        }

                        String response = stringBuilder.toString();

                        // Here this is the anonymous Runnable, which becomes the event source. An
                        // exception thrown by onSuccess is caught below and also reported through
                        // onError.
                        listener.onSuccess(new HttpGetEvent(this, response));

                        } finally {
                            reader.close();
                        }
                    } else {

                        listener.onError(null);
                    }
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }
}
