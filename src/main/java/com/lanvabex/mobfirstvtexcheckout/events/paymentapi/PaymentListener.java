package com.lanvabex.mobfirstvtexcheckout.events.paymentapi;

/**
 * An interface definition for callbacks on the request for the API request.
 */
public interface PaymentListener {

    /**
     * An interface method invoked when the payment was successfully placed.
     */
    void PaymentSuccessfullyPlaced();

    /**
     * An interface method invoked when the payment placement failed.
     *
     * @param message A describing error message.
     */
    void FailedToSendPayment(String message);
}
