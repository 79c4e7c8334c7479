/*
 * Callback pair for an access-token request: the token on success, or an error message.
 */
package com.norrinex.apicommunication.interfaces;

public interface AuthenticationResponseListener {
    void onAuthenticationSuccess(String accessToken);
    void onAuthenticationError(String errorMessage);
}
