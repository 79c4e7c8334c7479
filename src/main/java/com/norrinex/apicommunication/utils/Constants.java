/*
 * Shared constants for the API client: base URLs, request parameter and header names and values,
 * response field keys, an error code and HTTP status codes.
 */
package com.norrinex.apicommunication.utils;

public class Constants {

    /**
     * Sent to listeners when a response arrives but cannot be mapped to the expected object.
     */
    public static final String CONVERTION_ERROR = "CONVERTION_ERROR";

    /**
     * Both base URLs end in a slash, so paths such as oauth/token are appended directly.
     */
    public static final String URL_BASE = "https://api.commerce-platform.example/v1/";
    public static final String URL_BASE_STAGGING = "https://staging-api.commerce-platform.example/v1/";

    public static final String HEADER_VALUE_CLIENT_CREDENTIALS = "client_credentials";
    public static final String HEADER_VALUE_BEARER = "Bearer ";
    public static final String HEADER_GRANT_TYPE = "grant_type";
    public static final String HEADER_CLIENT_ID = "client_id";
    public static final String HEADER_CLIENT_SECRET = "client_secret";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_PLATAFORM_NAME = "PlatformName";
    public static final String HEADER_DEVICE_TOKEN = "DeviceToken";
    public static final String HEADER_PLATAFORM_NAME_VALUE = "Android";

    public static final String RESPONSE_ACCESS_TOKEN = "access_token";
    public static final String RESPONSE_DATA = "Data";

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_SUCCESS = 200;
}
