package com.lanvabex.mobfirstvtexcheckout.events;

import com.lanvabex.mobfirstvtexcheckout.models.PlaceOrderReturnObject;

/**
 * An interface definition for callbacks on the one click checkout.
 */
public interface OneClickCheckoutListener {
    /**
     * An interface method invoked when one click checkout was exectued successfully.
     *
     * @param result A {@link PlaceOrderReturnObject} object representing the result of the checkout.
     */
    void completedSuccessfully(PlaceOrderReturnObject result);

    /**
     * An interface method invoked when the one click checkout failed.
     *
     * @param message A describing error message.
     */
    void error(String message);
}
