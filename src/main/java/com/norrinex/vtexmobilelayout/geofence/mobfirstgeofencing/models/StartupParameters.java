/*
 * Holds the six startup values, set once in the constructor and read back through accessors named
 * after the fields, with no setters. LanvaBexGeofenceStorage.getStartupParameters builds one from
 * stored preferences, where unset strings come back null and unset icon ids come back 0.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models;

public class StartupParameters {
    private String clientId;
    private String clientSecret;
    private String appId;
    private String notificationTitle;
    private int largeIconId;
    private int smallIconId;

    public StartupParameters(String clientId, String clientSecret,String appId, String notificationTitle, int largeIconId, int smallIconId)
    {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.appId = appId;
        this.notificationTitle = notificationTitle;
        this.largeIconId = largeIconId;
        this.smallIconId = smallIconId;

    }

    public String clientId(){return clientId;}
    public String clientSecret(){return clientSecret;}
    public String appId(){return appId;}
    public String notificationTitle(){return notificationTitle;}
    public int largeIconId(){return largeIconId;}
    public int smallIconId(){return smallIconId;}
}
