/*
 * Sends a caller-supplied JSON body through Volley and, when a header list is given, uses it in
 * place of the default headers; the parsed JSON reply goes to the listener.
 */
package com.norrinex.platformcommunication.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrinex.platformcommunication.models.ConnectionHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Classe LanvaBexCustomJsonRequest.
 * Usada para enviar requests com dados via JSON para servidor.
 */
public class LanvaBexCustomJsonRequest extends JsonObjectRequest {

    /**
     * Kept apart from the superclass so getBody can serialize it; it must be non-null whenever
     * Volley asks this request for a body.
     */
    private JSONObject requestObject;
    private ArrayList<ConnectionHeader> headers;

    public LanvaBexCustomJsonRequest(int method, String url, ArrayList<ConnectionHeader> headers, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.requestObject = jsonRequest;
        this.headers = headers;
    }

    @Override
    public byte[] getBody() {
        return requestObject.toString().getBytes();
    }

    /**
     * HeaderRequest usado para adicionar headers especificos na request.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null list, even an empty one, replaces the superclass headers outright; with a
        // repeated name the later entry wins, so A=1 then A=2 sends A=2.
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
