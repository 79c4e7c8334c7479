package com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.interfaces;

import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.models.ConnectionReturns;

/**
 * Receives a finished result as ConnectionReturns, or an error as text.
 */
public interface ConnectionListener {

    void onConnectionFinnish(ConnectionReturns connectionReturn);

    void onConnectionError(String error);
}
