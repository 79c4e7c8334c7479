/*
 * Callback pair: success delivers a cart string, failure a message.
 */
package com.lanvabex.vtexorderformsandroidstudio.Listeners;

public interface BankInvoiceListener {
    void onSuccess(String cart);
    void onFailure(String message);
}
