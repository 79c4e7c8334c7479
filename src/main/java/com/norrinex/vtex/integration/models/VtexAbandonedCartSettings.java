/*
 * Holds an on/off flag, an interval in days and a message as public fields, filled by the
 * constructor and writable directly afterwards.
 */
package com.norrinex.vtex.integration.models;

public class VtexAbandonedCartSettings {

    public boolean abandonedCartEnabled;
    public int abandonedCartIntervalDays;
    public String abandonedCartMessage;

    public VtexAbandonedCartSettings(boolean abandonedCartEnabled, int abandonedCartIntervalDays, String abandonedCartMessage) {
        this.abandonedCartEnabled = abandonedCartEnabled;
        this.abandonedCartIntervalDays = abandonedCartIntervalDays;
        this.abandonedCartMessage = abandonedCartMessage;
    }
}
