/*
 * Callback pair that receives either a finished connection's returns or an error message string.
 */
package com.norrinex.platformcommunication.interfaces;

import com.norrinex.platformcommunication.models.ConnectionReturns;

public interface ConnectionListener {

    void onConnectionFinnish(ConnectionReturns connectionReturn);

    void onConnectionError(String error);
}
