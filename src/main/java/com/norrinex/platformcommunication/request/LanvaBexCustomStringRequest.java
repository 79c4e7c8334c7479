/*
 * Builds a Volley string request with no body of its own that sends the caller's headers, if any,
 * instead of Volley's defaults, and passes the raw response string to the listener.
 */
package com.norrinex.platformcommunication.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.norrinex.platformcommunication.models.ConnectionHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe LanvaBexCustomStringRequest.
 * Usada para enviar requests ao servidor.
 */
public class LanvaBexCustomStringRequest extends StringRequest {

    private ArrayList<ConnectionHeader> headers;

    public LanvaBexCustomStringRequest(int method, String url, ArrayList<ConnectionHeader> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // An empty non-null list sends no headers at all rather than the defaults, and a repeated
        // name keeps the last value added.
        if (headers != null) {
            Map<String, String> headersSend = new HashMap<>();
            for (ConnectionHeader header :
                    headers) {
                headersSend.put(header.getName(), header.getValue());
            }
            return headersSend;
        } else {
            return super.getHeaders();
        }
    }
}
