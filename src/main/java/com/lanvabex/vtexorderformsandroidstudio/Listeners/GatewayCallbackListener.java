/*
 * Callback pair: success carries no data, error carries a message.
 */
package com.lanvabex.vtexorderformsandroidstudio.Listeners;

public interface GatewayCallbackListener {
    void onSuccess();
    void onError(String message);
}
