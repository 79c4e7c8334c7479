package com.lanvabex.mobfirstvtexcheckout.events.paymentapi;

import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.PaymentMethodsReturnObject;

/**
 * An interface definition for callbacks on the request for the API request.
 */
public interface PaymentMethodsListener {

    /**
     * An interface method invoked when the payment methods were successfully retrieved.
     *
     * @param payments The payment methods.
     */
    void paymentMethodsSuccessfullyRetrieved(PaymentMethodsReturnObject payments);

    /**
     * An interface method invoked when the payment methods retrieval failed.
     *
     * @param message A describing error message.
     */
    void failedToRetrievePaymentMethods(String message);
}
