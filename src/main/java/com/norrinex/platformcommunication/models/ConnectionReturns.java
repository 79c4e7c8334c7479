package com.norrinex.platformcommunication.models;

import java.net.HttpURLConnection;

/**
 * The body of a finished request. Connection only builds one for a response Volley delivered as a
 * success, and Volley does not expose its status, so the code is HTTP 200 (OK).
 */
public class ConnectionReturns {

    private final String message;
    private final int code;

    public ConnectionReturns(String message) {
        this.message = message;
        this.code = HttpURLConnection.HTTP_OK;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
