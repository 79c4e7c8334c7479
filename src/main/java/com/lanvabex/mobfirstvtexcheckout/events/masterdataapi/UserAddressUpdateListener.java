package com.lanvabex.mobfirstvtexcheckout.events.masterdataapi;

/**
 * An interface definition for callbacks on the update request for the user address
 * API request.
 */
public interface UserAddressUpdateListener {

    /**
     * An interface method invoked when the user address was successfully updated.
     */
    void UserAddressSuccessfullyUpdated();

    /**
     * An interface method invoked when the user address update failed.
     *
     * @param message A describing error message.
     */
    void FailedToUpdateUserAddress(String message);
}
