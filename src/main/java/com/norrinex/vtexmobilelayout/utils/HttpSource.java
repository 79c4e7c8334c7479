package com.norrinex.vtexmobilelayout.utils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking OkHttp calls for code that already runs off the main thread. Each call returns the
 * response body as text when the status equals the single accepted code and throws otherwise.
 * Headers may be null; a null body is sent as an empty one.
 */
public class HttpSource {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every call. Connect and write give up after 10 s and read after 20 s, as in the
     * other HttpConnection classes; a timeout surfaces as an IOException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static String doGet(String url, Map<String, String> headers, int acceptedCode) throws Exception {
        Request.Builder builder = newBuilder(url, headers);
        builder.get();
        return execute(builder.build(), acceptedCode);
    }

    public static String doPatch(String url, Map<String, String> headers, String body, int acceptedCode) throws Exception {
        Request.Builder builder = newBuilder(url, headers);
        builder.patch(requestBody(body));
        return execute(builder.build(), acceptedCode);
    }

    public static String doPost(String url, Map<String, String> headers, String body, int acceptedCode) throws Exception {
        Request.Builder builder = newBuilder(url, headers);
        builder.post(requestBody(body));
        return execute(builder.build(), acceptedCode);
    }

    private static Request.Builder newBuilder(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends rather than replacing an earlier header of the same name.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * The body is sent as JSON text, verbatim. OkHttp rejects POST and PATCH without a body, so
     * null becomes a zero-length body with no media type.
     */
    private static RequestBody requestBody(String body) {
        if (body != null)
            return RequestBody.create(JSON, body);

        return RequestBody.create(null, new byte[]{});
    }

    /**
     * The exception message names the status and carries the body received, e.g.
     * "HTTP 404: {\"Message\":\"not found\"}".
     */
    private static String execute(Request request, int acceptedCode) throws Exception {
        Response response = client.newCall(request).execute();
        try {
            String body = response.body() != null ? response.body().string() : "";

            if (response.code() != acceptedCode)
                throw new Exception("HTTP " + response.code() + ": " + body);

            return body;
        } finally {
            response.close();
        }
    }
}
