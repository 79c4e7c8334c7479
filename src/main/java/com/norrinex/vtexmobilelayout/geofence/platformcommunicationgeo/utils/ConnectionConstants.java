/*
 * Shared connection settings: a timeout in milliseconds, a buffer size in bytes, and the log tag.
 */
package com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.utils;

public class ConnectionConstants {

    public static final int TIMEOUT = 15000; // 15 segundos
    public static final int TAM_MAX_BUFFER = 20480; // 20k
    public static final String LOG_TAG = "APP";
}
