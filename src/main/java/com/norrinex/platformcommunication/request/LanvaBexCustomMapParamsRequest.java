/*
 * Builds a Volley string request whose form parameters and headers come from the constructor
 * rather than from overrides in each caller. Volley calls getParams when it builds the body and
 * getHeaders when it opens the connection, and the raw response string goes to the listener.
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
 * Classe LanvaBexCustomMapParamsRequest.
 * Usada para formatar URL e enviar requests ao servidor.
 */
public class LanvaBexCustomMapParamsRequest extends StringRequest {

    private ArrayList<ConnectionHeader> headersCustom;
    private Map<String, String> paramsMap;

    public LanvaBexCustomMapParamsRequest(int method, String url, ArrayList<ConnectionHeader> headers, Map<String,String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headersCustom = headers;
        this.paramsMap = params;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // The caller's map itself is returned, so changes made to it before the request runs still
        // reach the body; with null, Volley's default applies and no form body is built.
        if (paramsMap != null) {
            return paramsMap;
        } else {
            return super.getParams();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headersCustom != null) {
            Map<String, String> headersPreConvert = new HashMap<>();
            for (ConnectionHeader header :
                    headersCustom) {
                headersPreConvert.put(header.getName(),header.getValue());
            }
            return headersPreConvert;
        } else {
            return super.getHeaders();
        }
    }

}
