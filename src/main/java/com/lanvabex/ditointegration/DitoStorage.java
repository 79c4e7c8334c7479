/*
 * Keeps the queue of events waiting to be sent and the user-identified flag in the app's default
 * SharedPreferences; DitoIntegration reads both to choose between sending and queuing. The queue
 * is stored as one Gson JSON string, so every change reads the whole list, changes it and writes
 * it back. Failures are swallowed: reads fall back to an empty list or to false, and failed writes
 * are dropped.
 */
package com.lanvabex.ditointegration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvabex.ditointegration.models.CustomDateDitoEvent;

import java.util.ArrayList;
import java.util.List;

public class DitoStorage {
    /**
     * Both keys live in the default preferences file shared with the rest of the app.
     */
    private static final String DITO_EVENT_LIST_STORAGE_TAG = "DITO_EVENT_LIST_STORAGE_TAG";
    private static final String DITO_USER_IDENTIFIED_TAG = "DITO_USER_IDENTIFIED_TAG";
    private static DitoStorage instance;

    public static DitoStorage getInstance() {
        if (instance == null) {
            instance = new DitoStorage();
        }
        return instance;
    }

    /**
     * Appends to the end, so the queue keeps the order in which events were saved; each call
     * rewrites the whole JSON string.
     */
    public void saveEvent(CustomDateDitoEvent customDateDitoEvent, Context context) {
        List<CustomDateDitoEvent> eventList = getEventList(context);
        eventList.add(customDateDitoEvent);
        saveEventList(eventList, context);
    }

    private void saveEventList(List<CustomDateDitoEvent> list, Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            String json = new Gson().toJson(list);
            editor.putString(DITO_EVENT_LIST_STORAGE_TAG, json);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getEventList already sees the new list.
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Writes an empty JSON array instead of removing the key, so getEventList then parses []
     * rather than taking the null branch.
     */
    public void clearList(Context context) {
        saveEventList(new ArrayList<>(), context);
    }

    public List<CustomDateDitoEvent> getEventList(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = preferences.getString(DITO_EVENT_LIST_STORAGE_TAG, null);
            if (json == null) {
                return new ArrayList<>();
            } else {
                return gson.fromJson(json, new TypeToken<List<CustomDateDitoEvent>>() {
                }.getType());
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * DitoIntegration only reads this flag and never calls this setter.
     */
    public void saveUserIdentifiedFlag(boolean flag, Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(DITO_USER_IDENTIFIED_TAG, flag);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public boolean isUserIdentified(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to false, so every event is queued until the flag is saved as true.
            return preferences.getBoolean(DITO_USER_IDENTIFIED_TAG, false);
        } catch (Exception e) {
            return false;
        }
    }
}
