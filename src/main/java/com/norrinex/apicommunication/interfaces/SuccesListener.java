/*
 * Callbacks reporting a registration's outcome: success, or an error with its message.
 */
package com.norrinex.apicommunication.interfaces;

public interface SuccesListener {
    void onRegistrationSuccess();
    void onRegistrationError(String message);
}
