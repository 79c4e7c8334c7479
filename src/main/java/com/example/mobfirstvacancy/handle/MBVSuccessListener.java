/*
 * Callback pair for an operation with no result: success or an error message.
 */
package com.example.mobfirstvacancy.handle;

public interface MBVSuccessListener {
    void onSuccess();
    void onError(String message);
}
