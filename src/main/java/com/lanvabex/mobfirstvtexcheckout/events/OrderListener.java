package com.lanvabex.mobfirstvtexcheckout.events;

import com.lanvabex.mobfirstvtexcheckout.models.PlaceOrderReturnObject;

/**
 * An interface definition for callbacks on the order placement.
 */
public interface OrderListener {
    /**
     * An interface method invoked when the order was successfully placed.
     *
     * @param result A {@link PlaceOrderReturnObject} object representing the result of the place order call.
     */
    void OrderSuccessfullyPlaced(final PlaceOrderReturnObject result);

    /**
     * An interface method invoked when the order placement failed.
     *
     * @param message A describing error message.
     */
    void FailedToPlaceOrder(final String message);
}
