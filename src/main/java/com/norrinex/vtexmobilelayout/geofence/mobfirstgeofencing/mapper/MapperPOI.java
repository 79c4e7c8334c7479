/*
 * Turns the points-of-interest API JSON into AppPOI objects, each carrying its AppPOINotification
 * children. getDataListFromAPIResponse pulls the "Data" array out as a string. getPOIs later
 * parses that string element by element through getPoiFromObject, which builds each notification
 * with getNotificationFromObject. Every object keeps its own raw JSON via setObjectAPI, and the
 * public string overload lets stored notification JSON be rebuilt on its own.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.mapper;

import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOINotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperPOI {

    /**
     * Returns the "Data" array re-serialized as text, or null when any exception occurs, such as a
     * null response or a missing or non-array "Data" key.
     */
    public static String getDataListFromAPIResponse(JSONObject response)
    {
        String result = null;
        try{
            result = response.getJSONArray("Data").toString();
        } catch (Exception e){}
        return result;
    }

    /**
     * Parses a JSON array string. A malformed element throws out of the whole call, so one bad
     * entry yields no list at all rather than a partial one.
     */
    public static ArrayList<AppPOI> getPOIs(String serializedObjects) throws Exception{
        JSONArray jsonArray = new JSONArray(serializedObjects);
        ArrayList<AppPOI> list = new ArrayList<AppPOI>();
        for(int i = 0; i < jsonArray.length(); i++){
            list.add(getPoiFromObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Keys absent from the object leave the AppPOI field at whatever the model starts with. Id,
     * coordinates and radius must be read before the notifications loop, because each notification
     * copies them from the POI; for example, a POI with Radius 150 gives every child notification
     * radius 150.
     */
    private static AppPOI getPoiFromObject(JSONObject jObject) throws Exception{
        AppPOI appPOI = new AppPOI();
        if(jObject.has("Id"))
            appPOI.setId(jObject.getInt("Id"));
        if(jObject.has("Title"))
            appPOI.setTitle(jObject.getString("Title"));
        if(jObject.has("Latitude"))
            appPOI.setLatitude(jObject.getDouble("Latitude"));
        if(jObject.has("Longitude"))
            appPOI.setLongitude(jObject.getDouble("Longitude"));
        if(jObject.has("Radius"))
            appPOI.setRadius(jObject.getInt("Radius"));

        if(jObject.has("Notifications"))
        {
            JSONArray jNotifications = jObject.getJSONArray("Notifications");
            for(int i = 0; i <jNotifications.length();i++)
            {
                AppPOINotification notification = getNotificationFromObject(jNotifications.getJSONObject(i));
                if(notification != null){
                    notification.setLatitude(appPOI.getLatitude());
                    notification.setLongitude(appPOI.getLongitude());
                    notification.setPoiId(appPOI.getId());
                    notification.setRadius(appPOI.getRadius());
                    appPOI.addNotification(notification);
                }
            }
        }
        appPOI.setObjectAPI(jObject.toString());
        return appPOI;
    }


    /**
     * Catches every exception from parsing or mapping and returns null, so callers must check for
     * null.
     */
    public static AppPOINotification getNotificationFromObject(String jsonString){
        try{
            return getNotificationFromObject(new JSONObject(jsonString));
        }
        catch(Exception e){
            return null;
        }
    }


    /**
     * Reads each known key only when it is present; a present key holding the wrong type throws to
     * the caller.
     */
    private static AppPOINotification getNotificationFromObject(JSONObject jObject) throws Exception{
        AppPOINotification notification = new AppPOINotification();
        if(jObject.has("Id"))
            notification.setId(jObject.getInt("Id"));
        if(jObject.has("ShortMessage"))
            notification.setShortMessage(jObject.getString("ShortMessage"));
        if(jObject.has("FullMessage"))
            notification.setFullMessage(jObject.getString("FullMessage"));
        if(jObject.has("ShowFullMessage"))
            notification.setShowFullMessage(jObject.getBoolean("ShowFullMessage"));
        if(jObject.has("Active"))
            notification.setActive(jObject.getBoolean("Active"));
        if(jObject.has("TriggerInterval"))
            notification.setTriggerInterval(jObject.getInt("TriggerInterval"));
        if(jObject.has("HasTriggerPeriod"))
            notification.setHasTriggerPeriod(jObject.getBoolean("HasTriggerPeriod"));
        if(jObject.has("TriggerPeriodStartTime"))
            notification.setTriggerPeriodStartTime(jObject.getString("TriggerPeriodStartTime"));
        if(jObject.has("TriggerPeriodEndtTime"))
            notification.setTriggerPeriodEndtTime(jObject.getString("TriggerPeriodEndtTime"));
        if(jObject.has("StartDate"))
            notification.setStartDate(jObject.getString("StartDate"));
        if(jObject.has("EndDate"))
            notification.setEndDate(jObject.getString("EndDate"));
        notification.setObjectAPI(jObject.toString());
        return notification;
    }
}
