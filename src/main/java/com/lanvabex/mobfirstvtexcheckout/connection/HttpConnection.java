/*
 * Sends GET, POST, PUT and PATCH requests through one OkHttp client per instance and returns the
 * response body as a string. All four methods take the same path: build a query string from the
 * params map, add each header, attach a JSON body or an empty one for the writing methods, run the
 * call synchronously, then compare the status code with the caller's list of accepted codes. An
 * accepted code returns the body text. Any other code builds an ErrorReturnObject from the body
 * and throws a plain Exception, carrying its error message when one is present.
 */
package com.lanvabex.mobfirstvtexcheckout.connection;

import com.lanvabex.mobfirstvtexcheckout.models.ErrorReturnObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps no per-request state, so one instance can serve many calls; its only field is the client
 * they share.
 */
public class HttpConnection {

    private static final String charset = "UTF-8";
    /**
     * Built once in the constructor and reused by every request, so all four methods share its
     * connection pool and timeouts.
     */
    private OkHttpClient client;

    public HttpConnection() {

        // Connecting and writing give up after 10 seconds and reading after 20; a timeout reaches
        // the caller as an IOException thrown from execute().
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the body text only when the status code appears in acceptedCodesIntArray. An empty
     * array makes every response fail, and a null array throws NullPointerException only after the
     * request has already been sent.
     */
    public String doGet(String urlString, Map<String, String> headersMap, Map<String, String> paramsMap, int[] acceptedCodesIntArray) throws Exception {

        String queryString = "";

        if (paramsMap != null) {
            boolean isFirst = true;

            // Only values are URL-encoded, as UTF-8, so a space becomes '+'; keys go in as they
            // are. For example {userId: "a b", _fields: "id,email"} gives
            // "?userId=a+b&_fields=id%2Cemail", in the map's iteration order.
            for (Map.Entry entry : paramsMap.entrySet()) {
                queryString = queryString + (isFirst ? String.format("?%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")) : String.format("&%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")));
                isFirst = false;
            }
        }

        Request.Builder builder = new Request.Builder();
        // The query is appended directly after urlString, so urlString should end at its path. A
        // string that java.net.URL cannot parse throws MalformedURLException before any request is
        // made.
        URL url = new URL(queryString != null ? String.format("%s%s", urlString, queryString) : urlString);
        builder.url(url);

        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                // addHeader appends rather than replaces; because the names come from a map, each
                // one is added once.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // execute() blocks the calling thread until the response arrives, and connection failures
        // or timeouts throw IOException from here.
        Response response = client.newCall(builder.build()).execute();

        int responseCode = response.code();
        boolean accepted = false;

        // The loop scans the whole array without stopping at a match, so duplicate codes in it are
        // harmless.
        for (int i = 0; i < acceptedCodesIntArray.length; i++) {

            if (responseCode == acceptedCodesIntArray[i]) {
                accepted = true;
            }
        }

        if (!accepted) {

            // A response body can be read only once, so each branch reads it exactly once. For
            // example, a 404 when only {200} is accepted sends the 404 body to ErrorReturnObject,
            // and its error message becomes the exception text.
            ErrorReturnObject errorReturnObject = new ErrorReturnObject(response.body().string());

            if (errorReturnObject.error() != null) {
                throw new Exception(errorReturnObject.error().message());
            } else {
                // When the error body yields no error part, the thrown Exception has a null
                // message, so callers cannot rely on getMessage().
                throw new Exception();
            }

        } else {
            return response.body().string();
        }
    }

    /**
     * Handles the query, headers and status the same way as doGet; json, when given, becomes the
     * POST body.
     */
    public String doPost(String urlString, Map<String, String> headersMap, Map<String, String> paramsMap, String json, int[] acceptedCodesIntArray) throws Exception {

        String queryString = "";

        if (paramsMap != null) {
            boolean isFirst = true;

            for (Map.Entry entry : paramsMap.entrySet()) {
                queryString = queryString + (isFirst ? String.format("?%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")) : String.format("&%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")));
                isFirst = false;
            }
        }

        Request.Builder builder = new Request.Builder();
        URL url = new URL(queryString != null ? String.format("%s%s", urlString, queryString) : urlString);
        builder.url(url);

        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Without a JSON body an empty body is sent
        if (json != null) {
            // The media type makes OkHttp encode the string as UTF-8.
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        } else {
            // OkHttp rejects a POST that has no request body, so a zero-length body with no media
            // type is used when json is null.
            builder.post(RequestBody.create(null, new byte[]{}));
        }

        Response response = client.newCall(builder.build()).execute();

        int responseCode = response.code();
        boolean accepted = false;

        for (int i = 0; i < acceptedCodesIntArray.length; i++) {

            if (responseCode == acceptedCodesIntArray[i]) {
                accepted = true;
            }
        }

        if (!accepted) {

            ErrorReturnObject errorReturnObject = new ErrorReturnObject(response.body().string());

            if (errorReturnObject.error() != null) {
                throw new Exception(errorReturnObject.error().message());
            } else {
                throw new Exception();
            }

        } else {
            return response.body().string();
        }
    }

    /**
     * Same as doPost, except the body is sent with the PUT method.
     */
    public String doPut(String urlString, Map<String, String> headersMap, Map<String, String> paramsMap, String json, int[] acceptedCodesIntArray) throws Exception {

        String queryString = "";

        if (paramsMap != null) {
            boolean isFirst = true;

            for (Map.Entry entry : paramsMap.entrySet()) {
                queryString = queryString + (isFirst ? String.format("?%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")) : String.format("&%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")));
                isFirst = false;
            }
        }

        Request.Builder builder = new Request.Builder();
        URL url = new URL(queryString != null ? String.format("%s%s", urlString, queryString) : urlString);
        builder.url(url);

        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Without a JSON body an empty body is sent
        if (json != null) {
            builder.put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        } else {
            // OkHttp also requires PUT to carry a body, hence the empty byte array.
            builder.put(RequestBody.create(null, new byte[]{}));
        }

        Response response = client.newCall(builder.build()).execute();

        int responseCode = response.code();
        boolean accepted = false;

        for (int i = 0; i < acceptedCodesIntArray.length; i++) {

            if (responseCode == acceptedCodesIntArray[i]) {
                accepted = true;
            }
        }

        if (!accepted) {

            ErrorReturnObject errorReturnObject = new ErrorReturnObject(response.body().string());

            if (errorReturnObject.error() != null) {
                throw new Exception(errorReturnObject.error().message());
            } else {
                throw new Exception();
            }

        } else {
            return response.body().string();
        }
    }

    /**
     * Same as doPost, except the body is sent with the PATCH method.
     */
    public String doPatch(String urlString, Map<String, String> headersMap, Map<String, String> paramsMap, String json, int[] acceptedCodesIntArray) throws Exception {

        String queryString = "";

        if (paramsMap != null) {
            boolean isFirst = true;

            for (Map.Entry entry : paramsMap.entrySet()) {
                queryString = queryString + (isFirst ? String.format("?%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")) : String.format("&%s=%s", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8")));
                isFirst = false;
            }
        }

        Request.Builder builder = new Request.Builder();
        URL url = new URL(queryString != null ? String.format("%s%s", urlString, queryString) : urlString);
        builder.url(url);

        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Without a JSON body an empty body is sent
        if (json != null) {
            builder.patch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        } else {
            // PATCH likewise needs a non-null body in OkHttp, so an empty one is used when json is
            // null.
            builder.patch(RequestBody.create(null, new byte[]{}));
        }

        Response response = client.newCall(builder.build()).execute();

        int responseCode = response.code();
        boolean accepted = false;

        for (int i = 0; i < acceptedCodesIntArray.length; i++) {

            if (responseCode == acceptedCodesIntArray[i]) {
                accepted = true;
            }
        }

        if (!accepted) {

            ErrorReturnObject errorReturnObject = new ErrorReturnObject(response.body().string());

            if (errorReturnObject.error() != null) {
                throw new Exception(errorReturnObject.error().message());
            } else {
                throw new Exception();
            }

        } else {
            return response.body().string();
        }
    }
}
