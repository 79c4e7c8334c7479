/*
 * Sends blocking HTTP requests through one OkHttp client per instance and returns the response
 * bodies as strings. Each of the four public methods does the same steps. It appends URL-encoded
 * query parameters to a base URL and adds the caller's headers. Where the HTTP method carries a
 * body, it attaches a JSON or empty body. It then runs the call on the calling thread and checks
 * the status code against a caller-supplied list of accepted codes. An accepted code returns the
 * body text, and any other code throws an Exception whose message is that body text.
 */
package com.lanvabex.vtexorderformsandroidstudio.Http;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpConnection {
    /**
     * Passed to URLEncoder for query values only; query keys are inserted as given, without
     * encoding.
     */
    private static final String charset = "UTF-8";
    /**
     * Built once per instance and reused by every call. Connecting and writing time out after 10
     * seconds and reading after 20, and a timeout surfaces as an IOException thrown from execute.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public HttpConnection(){

    }

    /**
     * Blocks the calling thread until the response arrives. codes lists the accepted status codes:
     * an empty array makes every response throw, and a null array throws NullPointerException once
     * the response is in.
     */
    public String doGet(String url, Map<String, String> header, Map<String, String> queryParams, int[] codes) throws Exception {
        boolean containsCode = false;
        String queryString = "";

        if(queryParams != null){
            boolean first = true;
            // The first entry is prefixed with "?" and the rest with "&", in the map's iteration
            // order. For example, {"q":"a b","p":"2"} from an ordered map yields "?q=a+b&p=2",
            // because URLEncoder turns a space into '+'.
            for(Map.Entry<String, String> item : queryParams.entrySet()){
                queryString += first ?  String.format("?%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset)) : String.format("&%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset));
                first = false;
            }

        }

        // With null or empty queryParams, queryString stays "" and the URL is url unchanged. new
        // URL throws MalformedURLException for a string it cannot parse, before any request is
        // made.
        Request.Builder builder  = new Request.Builder().url(new URL(queryString != null ? String.format("%s%s", url, queryString) : url));

        // A null map sends the request with only the headers OkHttp adds itself.
        if(header != null){
            for(Map.Entry<String, String> item : header.entrySet()){
                builder.addHeader(item.getKey(), item.getValue());
            }
        }

        Response response = client.newCall(builder.build()).execute();
        int _code = response.code();

        // A linear scan over the accepted codes; listing a code twice changes nothing.
        for(int i =0;i<codes.length;i++){
            if(_code == codes[i]){
                containsCode = true;
            }
        }

        if(!containsCode){
            // The response body is read here, so a rejected call passes the server's error text to
            // the caller as the exception message.
            throw new Exception(response.body().string());
        }
        return response.body().string();
    }


    /**
     * Follows the same flow as doGet, but sends a POST whose body is the given string.
     */
    public String doPost(String url, Map<String, String> header, Map<String, String> queryParams,String body, int[] codes) throws Exception {
        boolean containsCode = false;
        String queryString = "";
        if(queryParams != null){
            boolean first = true;
            for(Map.Entry<String, String> item : queryParams.entrySet()){
                queryString += first ?  String.format("?%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset)) : String.format("&%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset));
                first = false;
            }
        }

        Request.Builder builder  = new Request.Builder().url(new URL(queryString != null ? String.format("%s%s", url, queryString) : url));

        if(header != null){
            for(Map.Entry<String, String> item : header.entrySet()){
                builder.addHeader(item.getKey(), item.getValue());
            }
        }

        // A non-null body is sent as UTF-8 JSON. A null body becomes a zero-length body with no
        // content type, because OkHttp refuses a POST without a request body.
        if(body != null){
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        } else {
            builder.post(RequestBody.create(null, new byte[0]));
        }

        Response response = client.newCall(builder.build()).execute();
        int _code = response.code();

        for(int i =0;i<codes.length;i++){
            if(_code == codes[i]){
                containsCode = true;
            }
        }

        if(!containsCode){
            throw new Exception(response.body().string());
        }

        return response.body().string();
    }

    /**
     * Follows the same flow as doPost, with PUT as the HTTP method.
     */
    public String doPut(String url, Map<String, String> header, Map<String, String> queryParams,String body, int[] codes) throws Exception {
        boolean containsCode = false;
        String queryString = "";
        if(queryParams != null){
            boolean first = true;
            for(Map.Entry<String, String> item : queryParams.entrySet()){
                queryString += first ?  String.format("?%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset)) : String.format("&%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset));
                first = false;
            }
        }

        Request.Builder builder  = new Request.Builder().url(new URL(queryString != null ? String.format("%s%s", url, queryString) : url));

        if(header != null){
            for(Map.Entry<String, String> item : header.entrySet()){
                builder.addHeader(item.getKey(), item.getValue());
            }
        }

        // As in doPost, a null body is replaced by an empty one, because OkHttp requires a body
        // for PUT.
        if(body != null){
            builder.put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        } else {
            builder.put(RequestBody.create(null, new byte[0]));
        }

        Response response = client.newCall(builder.build()).execute();
        int _code = response.code();

        for(int i =0;i<codes.length;i++){
            if(_code == codes[i]){
                containsCode = true;
            }
        }

        if(!containsCode){
            throw new Exception(response.body().string());
        }

        return response.body().string();
    }

    /**
     * Follows the same flow as doPost, with PATCH as the HTTP method.
     */
    public String doPatch(String url, Map<String, String> header, Map<String, String> queryParams,String body, int[] codes) throws Exception {
        boolean containsCode = false;
        String queryString = "";
        if(queryParams != null){
            boolean first = true;
            for(Map.Entry<String, String> item : queryParams.entrySet()){
                queryString += first ?  String.format("?%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset)) : String.format("&%s=%s", item.getKey(), URLEncoder.encode(item.getValue(), charset));
                first = false;
            }
        }

        Request.Builder builder  = new Request.Builder().url(new URL(queryString != null ? String.format("%s%s", url, queryString) : url));

        if(header != null){
            for(Map.Entry<String, String> item : header.entrySet()){
                builder.addHeader(item.getKey(), item.getValue());
            }
        }

        // As in doPost, a null body is replaced by an empty one, because OkHttp requires a body
        // for PATCH.
        if(body != null){
            builder.patch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        } else {
            builder.patch(RequestBody.create(null, new byte[0]));
        }

        Response response = client.newCall(builder.build()).execute();
        int _code = response.code();

        for(int i =0;i<codes.length;i++){
            if(_code == codes[i]){
                containsCode = true;
            }
        }

        if(!containsCode){
            throw new Exception(response.body().string());
        }

        return response.body().string();
    }
}
