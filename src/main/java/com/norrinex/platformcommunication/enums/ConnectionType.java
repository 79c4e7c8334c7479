/*
 * Lists request kinds: GET, PUT, POST and DELETE, each also paired with a debug variant.
 */
package com.norrinex.platformcommunication.enums;

public enum ConnectionType {
    CONNECTION_TYPE_GET,
    CONNECTION_TYPE_PUT,
    CONNECTION_TYPE_POST,
    CONNECTION_TYPE_DELETE,
    CONNECTION_TYPE_GET_WITH_DEBUG,
    CONNECTION_TYPE_PUT_WITH_DEBUG,
    CONNECTION_TYPE_POST_WITH_DEBUG,
    CONNECTION_TYPE_DELETE_WITH_DEBUG
}
