/*
 * Result callback for a subscription request: success carries no data, and failure carries an
 * error message.
 */
package com.norrinex.vtexmobilelayout.interfaces;

public interface SubscriptionResponse {

    public void onSuccess();

    public void onError(String error);
}
