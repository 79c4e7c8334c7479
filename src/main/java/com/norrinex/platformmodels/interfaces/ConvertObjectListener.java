/*
 * Callbacks that report a connection error, a conversion error, or one converted object.
 */
package com.norrinex.platformmodels.interfaces;

public interface ConvertObjectListener {

    void onConnectionError(String error);

    void onConversionError(String error);

    void onConversionSuccess(Object object);

}
