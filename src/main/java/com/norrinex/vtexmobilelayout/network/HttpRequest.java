package com.norrinex.vtexmobilelayout.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one HTTP request on its own thread and reports the answer to the listener on the main
 * thread, as the content screens touch their views in the callbacks. A 2xx status gives the body;
 * any other status gives the body the server sent as the error text, and a failed connection its
 * exception message.
 */
public class HttpRequest {

    /**
     * Default timeout in milliseconds, for both connect and read.
     */
    private static final int timeout = 15000;

    private static final String charset = "UTF-8";

    public interface Listener {
        void onResponse(String body);
        void onError(String error);
    }

    /**
     * @param method  "GET" or "POST"
     * @param headers request headers, or null
     * @param body    form-encoded body of a POST, or null
     */
    public static void send(String method, String url, Map<String, String> headers, String body, Listener listener) {
        send(method, url, headers, body, timeout, listener);
    }

    /**
     * As above, with the connect and read timeout in milliseconds.
     */
    public static void send(final String method, final String url, final Map<String, String> headers, final String body, final int timeout, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                String error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                        OutputStream outputStream = connection.getOutputStream();
                        try {
                            outputStream.write(body.getBytes(charset));
                        } finally {
                            outputStream.close();
                        }
                    }
                    int status = connection.getResponseCode();
                    InputStream stream = status >= 200 && status < 300 ? connection.getInputStream() : connection.getErrorStream();
                    String text = stream == null ? "" : read(stream);
                    if (status >= 200 && status < 300) {
                        answer = text;
                    } else {
                        error = text.length() > 0 ? text : "HTTP " + status;
                    }
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : "Connection Error";
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                final String result = answer;
                final String failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onResponse(result);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream stream) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = stream.read(buffer)) >= 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        return bytes.toString(charset);
    }
}
