package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A notification of a POI. The POI's id, position and radius are copied in by MapperPOI; distance
 * and lastTriggerDate are filled while checking the location. Serializable because it travels in
 * the launch intent of the posted notification.
 */
public class AppPOINotification implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int poiId;
    private String shortMessage;
    private String fullMessage;
    private boolean showFullMessage;
    private boolean active;
    private int triggerInterval;
    private boolean hasTriggerPeriod;
    private String triggerPeriodStartTime;
    private String triggerPeriodEndtTime;
    private String startDate;
    private String endDate;
    private String lastTriggerDate;
    private double latitude;
    private double longitude;
    private int radius;
    private double distance;
    private String objectAPI;

    public AppPOINotification() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public void setShowFullMessage(boolean showFullMessage) {
        this.showFullMessage = showFullMessage;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Minimum number of hours between two triggers of this notification.
     */
    public int getTriggerInterval() {
        return triggerInterval;
    }

    public void setTriggerInterval(int triggerInterval) {
        this.triggerInterval = triggerInterval;
    }

    public boolean hasTriggerPeriod() {
        return hasTriggerPeriod;
    }

    public void setHasTriggerPeriod(boolean hasTriggerPeriod) {
        this.hasTriggerPeriod = hasTriggerPeriod;
    }

    /**
     * "HH:mm", as sent by the API.
     */
    public String getTriggerPeriodStartTime() {
        return triggerPeriodStartTime;
    }

    public void setTriggerPeriodStartTime(String triggerPeriodStartTime) {
        this.triggerPeriodStartTime = triggerPeriodStartTime;
    }

    public String getTriggerPeriodEndtTime() {
        return triggerPeriodEndtTime;
    }

    public void setTriggerPeriodEndtTime(String triggerPeriodEndtTime) {
        this.triggerPeriodEndtTime = triggerPeriodEndtTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLastTriggerDate() {
        return lastTriggerDate;
    }

    public void setLastTriggerDate(String lastTriggerDate) {
        this.lastTriggerDate = lastTriggerDate;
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

    /**
     * Radius in metres, copied from the POI.
     */
    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Distance in metres from the last checked location.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setObjectAPI(String objectAPI) {
        this.objectAPI = objectAPI;
    }

    /**
     * The notification's own JSON, with the keys MapperPOI.getNotificationFromObject reads back
     * (LanvaBexGeofenceStorageDataBase stores this text). Null strings are left out, so they read
     * back as null. The POI id, position, radius, distance and last trigger date are not included:
     * the database keeps the POI id and trigger date in their own columns.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("ShortMessage", shortMessage);
            json.put("FullMessage", fullMessage);
            json.put("ShowFullMessage", showFullMessage);
            json.put("Active", active);
            json.put("TriggerInterval", triggerInterval);
            json.put("HasTriggerPeriod", hasTriggerPeriod);
            json.put("TriggerPeriodStartTime", triggerPeriodStartTime);
            json.put("TriggerPeriodEndtTime", triggerPeriodEndtTime);
            json.put("StartDate", startDate);
            json.put("EndDate", endDate);
        } catch (Exception e) {
            // put only fails for a null key or a non-finite number, which cannot occur here.
        }
        return json.toString();
    }
}
