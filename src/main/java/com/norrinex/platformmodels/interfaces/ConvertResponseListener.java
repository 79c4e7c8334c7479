/*
 * Like the object callbacks, but success carries no value, only the signal.
 */
package com.norrinex.platformmodels.interfaces;

public interface ConvertResponseListener {

    void onConnectionError(String error);

    void onConversionError(String error);

    void onConversionSuccess();

}
