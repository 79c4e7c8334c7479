package com.lanvabex.mobfirstvtexcheckout.events.masterdataapi;

/**
 * An interface definition for callbacks on the create request for the user address
 * API request.
 */
public interface UserAddressCreateListener {

    /**
     * An interface method invoked when the user address was successfully created.
     */
    void UserAddressSuccessfullyCreated();

    /**
     * An interface method invoked when the user address creation failed.
     *
     * @param message A describing error message.
     */
    void FailedToCreateUserAddress(String message);
}
