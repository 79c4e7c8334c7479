/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.log;

public class ServiceLogSender {
}
