package com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.interfaces;

/**
 * Passed to the notification-usage and push-registration requests; errors carry a message.
 */
public interface SuccessListener {
    void onRegistrationSuccess();
    void onRegistrationError(String message);
}
