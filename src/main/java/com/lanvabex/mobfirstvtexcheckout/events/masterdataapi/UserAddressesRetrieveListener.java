package com.lanvabex.mobfirstvtexcheckout.events.masterdataapi;

import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddresses;

/**
 * An interface definition for callbacks on the retrieve request for the API request.
 */
public interface UserAddressesRetrieveListener {

    /**
     * An interface method invoked when the user addresses were successfully retrieved.
     *
     * @param userAddresses The retrieved user addresses.
     */
    void UserAddressesSuccessfullyRetrieved(UserAddresses userAddresses);

    /**
     * An interface method invoked when the user address retrieval failed.
     *
     * @param message A describing error message.
     */
    void FailedToRetrieveUserProfile(String message);
}
