package com.norrinex.vtexmobilelayout.models;

import com.lanvabex.mobfirstvtexcheckout.models.Sla;
import com.norrinex.vtex.integration.models.VtexAddress;

/**
 * A pickup option: a store address matched to the pickup SLA that serves it. The distance is in
 * meters from the user's location and stays 0 when the location is unknown.
 */
public class SlaAddress {

    private Sla sla;
    private String name;
    private VtexAddress address;
    private double distance;

    public Sla getSla() {
        return sla;
    }

    public void setSla(Sla sla) {
        this.sla = sla;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(VtexAddress address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
