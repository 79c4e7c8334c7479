/*
 * Callbacks for a list request: a connection error, a conversion error, or the converted list.
 */
package com.norrinex.platformmodels.interfaces;

import java.util.ArrayList;

public interface ConvertListObjectListener {

     void onConnectionError(String error);

     void onConversionError(String error);

     void onConversionSuccess(ArrayList<?> listObjects);

}
