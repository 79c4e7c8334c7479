package com.lanvabex.mobfirstvtexcheckout.events.masterdataapi;

import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;

/**
 * An interface definition for callbacks on the retrieve request for the API request.
 */
public interface UserProfileRetrieveListener {

    /**
     * An interface method invoked when the user profile was successfully retrieved.
     *
     * @param userProfile The retrieved user profile.
     */
    void UserProfileSuccessfullyRetrieved(final UserProfile userProfile);

    /**
     * An interface method invoked when the user profile retrieval failed.
     *
     * @param message A describing error message.
     */
    void FailedToRetrieveUserProfile(String message);
}
