/*
 * Callback pair: success delivers a parsed OrderForm, error a message string.
 */
package com.lanvabex.vtexorderformsandroidstudio.Listeners;

import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;

public interface OrderFormListener {
    void onSuccess(OrderForm orderForm);
    void onError(String message);
}
