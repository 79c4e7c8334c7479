/*
 * Schedules a one-shot wake-up alarm that later hands a title, text and activity class name to
 * LocalNotificationService as a wakeful service start. Only one reminder exists at a time: every
 * reminder uses request code 0 and an intent for this same receiver, so scheduling again replaces
 * the pending alarm. Cancelling removes both the alarm and the posted notification.
 */
package com.norrinex.abandonedcartnotification.localnotification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class LocalNotificationManager extends WakefulBroadcastReceiver
{
	public static void createLocalNotificationReminder(Context context,String title,String text,String activity, long millis)
	{
		Intent alarmIntent = new Intent(context, LocalNotificationManager.class);

		// add the title, text, activity
		alarmIntent.putExtra("title", title);
		alarmIntent.putExtra("text", text);
		alarmIntent.putExtra("activity", activity);

		// Extras are ignored when matching PendingIntents, so FLAG_UPDATE_CURRENT reuses the
		// existing one and overwrites its extras with these.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Drops any alarm still pending for this PendingIntent before the new one is set.
		manager.cancel(pending);
		// millis is a delay from now; for example, 3600000 fires one hour after this call and
		// wakes the device.
		manager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + millis), pending);
	}

	public static void cancelLocalNotificationReminder(Context context)
	{
		// This intent matches the scheduled one because only component and request code count, not
		// the missing extras.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(context , LocalNotificationManager.class), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		manager.cancel(pending);
		// Id 0 is the id LocalNotificationService posts its notification with.
		notificationManager.cancel(0);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent startIntent = new Intent(context, LocalNotificationService.class);
		startIntent.putExtra("title", intent.getStringExtra("title"));
		startIntent.putExtra("text", intent.getStringExtra("text"));
		startIntent.putExtra("activity", intent.getStringExtra("activity"));
		// Holds a wake lock until the service passes this intent to completeWakefulIntent.
		startWakefulService(context, startIntent);
	}
}
