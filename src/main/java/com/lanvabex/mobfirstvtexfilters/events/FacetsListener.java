/*
 * Receives a facets result: parsed facets on success, otherwise an error message.
 */
package com.lanvabex.mobfirstvtexfilters.events;

public interface FacetsListener {

    void onSuccess(FacetsEvent event);

    void onError(String message);
}
