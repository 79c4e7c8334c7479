package com.norrinex.platformcommunication.models;

/**
 * One HTTP request header. The value can be replaced, the name cannot.
 */
public class ConnectionHeader {

    private final String name;
    private String value;

    public ConnectionHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * "name: value", as the debug log of Connection prints it.
     */
    @Override
    public String toString() {
        return name + ": " + value;
    }
}
