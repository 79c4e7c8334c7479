package com.norrinex.vtexmobilelayout.utils;

import com.lanvabex.mobfirstvtexregister.connection.Http;

import java.util.Map;

/**
 * Blocking OkHttp calls for code that already runs off the main thread. Each call returns the
 * response body as text when the status equals the single accepted code and throws otherwise
 * ("HTTP 404: {...}"). Headers may be null; a null body is sent as an empty one. The calls are
 * those of mobfirstvtexregister's Http, with one accepted code.
 */
public class HttpSource {

    public static String doGet(String url, Map<String, String> headers, int acceptedCode) throws Exception {
        return Http.doGet(url, headers, new int[]{acceptedCode});
    }

    public static String doPatch(String url, Map<String, String> headers, String body, int acceptedCode) throws Exception {
        return Http.doPatch(url, headers, body, new int[]{acceptedCode});
    }

    public static String doPost(String url, Map<String, String> headers, String body, int acceptedCode) throws Exception {
        return Http.doPost(url, headers, body, new int[]{acceptedCode});
    }
}
