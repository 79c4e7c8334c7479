package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models;

import java.util.ArrayList;

/**
 * A point of interest: a position, a radius in metres and the notifications shown near it.
 * objectAPI keeps the POI's JSON as read from the API.
 */
public class AppPOI {

    private int id;
    private String title;
    private double latitude;
    private double longitude;
    private int radius;
    private String objectAPI;
    private ArrayList<AppPOINotification> notifications = new ArrayList<>();

    public AppPOI() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setObjectAPI(String objectAPI) {
        this.objectAPI = objectAPI;
    }

    /**
     * Never null: a POI without notifications has an empty list.
     */
    public ArrayList<AppPOINotification> getNotifications() {
        return notifications;
    }

    public void addNotification(AppPOINotification notification) {
        this.notifications.add(notification);
    }
}
