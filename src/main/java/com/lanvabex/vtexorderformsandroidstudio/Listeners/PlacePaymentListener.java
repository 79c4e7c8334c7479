/*
 * Callback pair: success delivers an order id, failure a message.
 */
package com.lanvabex.vtexorderformsandroidstudio.Listeners;

public interface PlacePaymentListener {
    void onSuccess(String orderId);
    void onFailure(String message);
}
