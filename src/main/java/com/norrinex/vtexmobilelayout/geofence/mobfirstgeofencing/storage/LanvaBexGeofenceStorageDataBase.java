/*
 * SQLite store of notification trigger history, with one row per notification and parent POI pair.
 * Each row holds the notification's serialized text and the last trigger time as a string.
 * saveNotification upserts by first calling getNotification to see whether the pair exists.
 * getNotification rebuilds the notification through MapperPOI, then restores the POI id and last
 * trigger date from the row's own columns. The database file reuses the preferences name constant
 * from LanvaBexGeofenceStorage, at schema version 1.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.mapper.MapperPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOINotification;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.util.Utils;

import java.util.Date;

public class LanvaBexGeofenceStorageDataBase extends SQLiteOpenHelper {
    private static String columnObjectAPI = "columnObjectAPI";
    private static String columnNotificationId = "columnNotificationId";
    private static String columnParentId = "columnParentId";
    private static String columnLastTrigger = "columnLastTrigger";
    private static final int dataBaseVersion = 1;
    private static final String tableName = "LanvaBexGeofenceTable";
    private static final String creatTable = "create table " + tableName + "( " +
            columnObjectAPI + " text, " +
            columnNotificationId + " integer, " +
            columnParentId +" integer," +
            columnLastTrigger + " text" + " );";
    /**
     * Matches a row by both ids. Callers bind them as strings in that order; for example,
     * notification 7 of POI 3 binds {"7", "3"}.
     */
    private static final String whereClause = columnNotificationId + "= ? and " +  columnParentId + " = ?";
    private String[]  columns = new String[] {columnObjectAPI, columnNotificationId, columnParentId, columnLastTrigger};

    public LanvaBexGeofenceStorageDataBase(Context context) {
        super(context, LanvaBexGeofenceStorage.LanvaBexGeofenceDataBaseName, null, dataBaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(creatTable);
    }

    public void saveNotification(AppPOINotification notification, Date dateTrigger){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnObjectAPI, notification.toString());
        contentValues.put(columnNotificationId, notification.getId());
        contentValues.put(columnParentId, notification.getPoiId());
        // The trigger date is stored as text formatted by Utils.convertDateToString, and
        // convertCursorOnNotification hands it back still as a string.
        contentValues.put(columnLastTrigger, Utils.convertDateToString(dateTrigger));

        // The existence check decides between insert and update, so a pair already present is
        // overwritten in place instead of gaining a second row.
        if(getNotification(notification.getId(), notification.getPoiId()) == null)
            db.insert(tableName, null, contentValues);
        else
            db.update(tableName, contentValues, whereClause, new String[] {String.valueOf(notification.getId()),String.valueOf(notification.getPoiId()) });
        db.close();
    }

    public AppPOINotification getNotification(int notificationId, int parentId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor =  db.query(tableName, columns, whereClause, new String[] {String.valueOf(notificationId),String.valueOf(parentId) }, null, null, null);
        try {
            // An empty result leaves the cursor after the last row, which is how a missing pair is
            // detected. With several matches, only the first is used.
            cursor.moveToFirst();
            if (cursor.isAfterLast())
                return null;
            else
                return convertCursorOnNotification(cursor);
        } finally {
            cursor.close();
        }
    }


    private AppPOINotification convertCursorOnNotification(Cursor cursor){
        try{
            // If the stored text cannot be mapped, the mapper returns null and the following
            // setter throws; the catch turns that into a null result.
            AppPOINotification notification = MapperPOI.getNotificationFromObject(cursor.getString(cursor.getColumnIndexOrThrow(columnObjectAPI)));
            notification.setPoiId(cursor.getInt(cursor.getColumnIndexOrThrow(columnParentId)));
            notification.setLastTriggerDate(cursor.getString(cursor.getColumnIndexOrThrow(columnLastTrigger)));
            return notification;
        }catch(Exception e){
            return null;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
