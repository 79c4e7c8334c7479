package com.lanvabex.mobfirstvtexcheckout.events.masterdataapi;

/**
 * An interface definition for callbacks on the update request for the user profile
 * API request.
 */
public interface UserProfileUpdateListener {

    /**
     * An interface method invoked when the user profile was successfully updated.
     */
    void UserProfileSuccessfullyUpdated();

    /**
     * An interface method invoked when the user profile update failed.
     *
     * @param message A describing error message.
     */
    void FailedToUpdateUserProfile(String message);
}
