package com.norrinex.platformcommunication.models;

/**
 * One query parameter that FormatterURL appends as key=value, without encoding.
 */
public class ConnectionUrlParams {

    private final String key;
    private final String value;

    public ConnectionUrlParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
