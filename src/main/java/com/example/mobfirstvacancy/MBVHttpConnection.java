/*
 * Sends blocking GET, POST, PUT and PATCH requests through one OkHttp client owned by each
 * instance, and returns the response body as a string. Every method follows the same path. It
 * appends URL-encoded params as a query string, adds the caller's headers, executes the call and
 * compares the status with the caller's accepted codes. Any other status is turned into an
 * Exception whose message comes from MBVErrorReturnObject parsing the body. Because execute()
 * blocks until the response or a timeout arrives, calls belong on a background thread.
 */
package com.example.mobfirstvacancy;

import android.util.Log;

import com.example.mobfirstvacancy.model.MBVErrorReturnObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MBVHttpConnection {

    /**
     * Shared by all calls on this instance. Connecting and writing may take 10 seconds each and
     * reading 20 seconds; past that, execute() throws an IOException.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS).build();

    /**
     * Used only to URL-encode parameter values. Keys go into the query unencoded, so they must
     * already be URL-safe.
     */
    private final static String charset = "UTF-8";

    /**
     * successCodes must be non-null. An empty array makes every response a failure.
     */
    public String doGet(String urlStr, Map<String, String> header, Map<String, String> params, int[] successCodes) throws Exception {

        String getParamsString = null;

        // A null map adds nothing. An empty map builds "", which leaves the URL unchanged.
        if (params != null) {

            getParamsString = "";

            boolean first = true;

            for (Map.Entry<String, String> set : params.entrySet()) {

                // The first pair starts with '?' and the rest with '&', in the map's iteration
                // order. For example, {page=2, q=a b} becomes "?page=2&q=a+b", because URLEncoder
                // turns a space into '+'.
                String json = first ? String.format("?%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset))
                                    : String.format("&%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset));

                getParamsString +=(json);

                first = false;
            }
         }

        Request.Builder request  = new Request.Builder();

        // A malformed result makes the URL constructor throw MalformedURLException, which the
        // caller receives through "throws Exception".
        URL finalUrl = new URL(getParamsString != null ? String.format("%s%s", urlStr, getParamsString) : urlStr);

        request.url(finalUrl);

        if (header != null) {

            for (Map.Entry<String, String> entry : header.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Blocks until the response arrives. Connection failures and timeouts propagate as
        // IOException.
        Response response = client.newCall(request.build()).execute();

        int resposeCode = response.code();

        boolean flag = false;
        // Only membership matters, so scanning past a match does not change the result.
        for (int i = 0; i < successCodes.length; i++) {
            if (resposeCode == successCodes[i]) {
                flag = true;
            }
        }

        if (!flag) {
            // The body can be consumed only once. It is read here only on failure, and the throw
            // below keeps the read at the end of the method from running. A body that is empty,
            // "null", not JSON, or missing "codigo" makes this constructor throw its own exception
            // instead.
            MBVErrorReturnObject error = new MBVErrorReturnObject(response.body().string());

            if (error.error() != null) {
                throw new Exception(error.error().message());
            } else {
                throw new Exception();
            }
        }

        // The success path reads the body here for the first and only time.
        return response.body().string();
    }

    /**
     * Same query, header and status handling as doGet. The body, if given, is sent as UTF-8 JSON.
     */
    public String doPost(String urlStr, Map<String, String> header, Map<String, String> params, String postParamsString, int[] successCodes) throws Exception {

        String getParamsString = null;

        if (params != null) {

            getParamsString = "";

            boolean first = true;

            for (Map.Entry<String, String> set : params.entrySet()) {

                String json = first ? String.format("?%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset))
                        : String.format("&%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset));

                getParamsString +=(json);

                first = false;
            }
        }

        Request.Builder request  = new Request.Builder();

        URL finalUrl = new URL(getParamsString != null ? String.format("%s%s", urlStr, getParamsString) : urlStr);

        request.url(finalUrl);

        if (header != null) {

            for (Map.Entry<String, String> entry : header.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (postParamsString != null) {
            request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParamsString));

        } else {
            // OkHttp refuses a POST without a body, so a null postParamsString becomes an empty
            // body with no content type.
            request.post(RequestBody.create(null, new byte[0]));
        }

        Response response = client.newCall(request.build()).execute();

        int resposeCode = response.code();

        boolean flag = false;
        for (int i = 0; i < successCodes.length; i++) {
            if (resposeCode == successCodes[i]) {
                flag = true;
            }
        }

        if (!flag) {
            MBVErrorReturnObject error = new MBVErrorReturnObject(response.body().string());

            // Logs the status code and the parsed message at verbose level under the tag "APP"
            // before throwing.
            Log.v("APP", "resposeCode " + resposeCode);
            Log.v("APP", "body " + error.error().message());
            if (error.error() != null) {
                throw new Exception(error.error().message());
            } else {
                throw new Exception();
            }
        }

        return response.body().string();
    }


    /**
     * Same as doPost but with PUT; the body rules are identical.
     */
    public String doPut(String urlStr, Map<String, String> header, Map<String, String> params, String postParamsString, int[] successCodes) throws Exception {

        String getParamsString = null;

        if (params != null) {

            getParamsString = "";

            boolean first = true;

            for (Map.Entry<String, String> set : params.entrySet()) {

                String json = first ? String.format("?%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset))
                        : String.format("&%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset));

                getParamsString +=(json);

                first = false;
            }
        }

        Request.Builder request  = new Request.Builder();

        URL finalUrl = new URL(getParamsString != null ? String.format("%s%s", urlStr, getParamsString) : urlStr);

        request.url(finalUrl);

        if (header != null) {

            for (Map.Entry<String, String> entry : header.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (postParamsString != null) {
            request.put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParamsString));

        } else {
            // PUT also needs a body in OkHttp, so this sends an empty one when postParamsString is
            // null.
            request.put(RequestBody.create(null, new byte[0]));
        }

        Response response = client.newCall(request.build()).execute();

        int resposeCode = response.code();

        boolean flag = false;
        for (int i = 0; i < successCodes.length; i++) {
            if (resposeCode == successCodes[i]) {
                flag = true;
            }
        }

        if (!flag) {
            MBVErrorReturnObject error = new MBVErrorReturnObject(response.body().string());

            if (error.error() != null) {
                throw new Exception(error.error().message());
            } else {
                throw new Exception();
            }
        }

        return response.body().string();
    }


    /**
     * Same as doPost but with PATCH; the body rules are identical.
     */
    public String doPatch(String urlStr, Map<String, String> header, Map<String, String> params, String postParamsString, int[] successCodes) throws Exception {

        String getParamsString = null;

        if (params != null) {

            getParamsString = "";

            boolean first = true;

            for (Map.Entry<String, String> set : params.entrySet()) {

                String json = first ? String.format("?%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset))
                        : String.format("&%s=%s", set.getKey(), URLEncoder.encode(set.getValue(), charset));

                getParamsString +=(json);

                first = false;
            }
        }

        Request.Builder request  = new Request.Builder();

        URL finalUrl = new URL(getParamsString != null ? String.format("%s%s", urlStr, getParamsString) : urlStr);

        request.url(finalUrl);

        if (header != null) {

            for (Map.Entry<String, String> entry : header.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (postParamsString != null) {
            request.patch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParamsString));

        } else {
            // PATCH also needs a body in OkHttp, so this sends an empty one when postParamsString
            // is null.
            request.patch(RequestBody.create(null, new byte[0]));
        }

        Response response = client.newCall(request.build()).execute();

        int resposeCode = response.code();

        boolean flag = false;
        for (int i = 0; i < successCodes.length; i++) {
            if (resposeCode == successCodes[i]) {
                flag = true;
            }
        }

        if (!flag) {
            MBVErrorReturnObject error = new MBVErrorReturnObject(response.body().string());

            if (error.error() != null) {
                throw new Exception(error.error().message());
            } else {
                throw new Exception();
            }
        }

        return response.body().string();
    }
}
