/*
 * Callbacks from Http.doGet, invoked on its worker thread; the onError message may be null.
 */
package com.lanvabex.mobfirstvtexfilters.events;

public interface HttpGetListener {

    void onSuccess(HttpGetEvent httpGetEvent);

    void onError(String message);
}
