/*
 * Names the HTTP headers the API calls use: JSON content-type and accept values, plus the app key
 * and app token header names, whose values are supplied elsewhere.
 */
package com.lanvabex.mobfirstvtexcheckout.constants;

public class ApiHeaders {

    public static final String contentTypeHeaderKey = "Content-Type";
    public static final String contentTypeHeaderValue = "application/json";
    public static final String acceptHeaderKey = "Accept";
    public static final String acceptHeaderValue = "application/json";
    public static final String apiKeyHeaderKey = "X-VTEX-API-AppKey";
    public static final String apiTokenHeaderKey = "X-VTEX-API-AppToken";
}
