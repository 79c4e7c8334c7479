/*
 * Carries a GET response body to HttpGetListener.onSuccess; Http.doGet raises it with its worker
 * Runnable as the source.
 */
package com.lanvabex.mobfirstvtexfilters.events;

import java.util.EventObject;

public class HttpGetEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private String response;

    public HttpGetEvent(Object source, String response) {

        super(source);
        this.response = response;
    }

    public String getResponse() {

        return response;
    }
}
