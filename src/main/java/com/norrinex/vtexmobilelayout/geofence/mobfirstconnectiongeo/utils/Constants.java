/*
 * Shared constants for the geofence API client. They cover the production and staging base URLs,
 * the keys used to read the response body and access token, and the header and form-field names
 * and values for a client-credentials token request and for later bearer-authorized calls, plus
 * the HTTP status codes the client compares against.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils;

public class Constants {

    public static final String URL_BASE = "https://api.backend.example/v1/";
    public static final String URL_BASE_STAGGING = "https://api-staging.backend.example/v1/";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String CONVERTION_ERROR = "CONVERTION_ERROR";

    public static final String RESPONSE_DATA = "Data";
    public static final String RESPONSE_ACCESS_TOKEN = "access_token";

    public static final String HEADER_GRANT_TYPE = "grant_type";
    public static final String HEADER_VALUE_CLIENT_CREDENTIALS = "client_credentials";

    public static final String HEADER_CLIENT_ID = "client_id";

    public static final String HEADER_CLIENT_SECRET = "client_secret";

    public static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * The trailing space lets a token be appended directly, so "Bearer " plus "abc" gives "Bearer
     * abc".
     */
    public static final String HEADER_VALUE_BEARER = "Bearer ";

    /**
     * Form-encoded body type used as the default content type for requests.
     */
    public static final String HEADER_VALUE_CONTENT_TYPE_DEFAULT =  "application/x-www-form-urlencoded; charset=utf-8";

    public static final String HEADER_DEVICE_TOKEN = "DeviceToken";

    public static final String HEADER_PLATAFORM_NAME = "PlatformName";

    public static final String HEADER_PLATAFORM_NAME_VALUE = "Android";

    /**
     * Status codes compared against HTTP responses: 200 for success, 400 for a bad request, 401
     * for unauthorized.
     */
    public static final int HTTP_SUCCESS = 200;

    public static final int HTTP_BAD_REQUEST = 400;

    public static final int HTTP_UNAUTHORIZED = 401;

}
