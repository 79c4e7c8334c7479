/*
 * Handles each intent forwarded by LocalNotificationManager on the IntentService worker thread,
 * reading its title, text and activity extras. If a foreground process of this app is found, it
 * posts an overlay alert dialog to the main thread. Otherwise it posts a status-bar notification
 * with id 0 that opens the named activity. Either way the wakeful intent is then completed, so the
 * receiver's wake lock is released.
 */
package com.norrinex.abandonedcartnotification.localnotification;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.norrinex.abandonedcartnotification.R;
import com.norrinex.abandonedcartnotification.dialogs.Dialog;

import java.util.List;

public class LocalNotificationService extends IntentService
{
	public LocalNotificationService()
	{
		// Names the worker thread that runs onHandleIntent.
		super("LocalNotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		setNotification(intent);
		// The dialog is only posted, not shown yet, so the wake lock is released before it
		// appears.
		LocalNotificationManager.completeWakefulIntent(intent);
	}

	private void setNotification(Intent intent)
	{
		String title = intent.getStringExtra("title");
		String text = intent.getStringExtra("text");
		String activity = intent.getStringExtra("activity");

		// if the app is running, we show a dialog, otherwise we show a notification
		if(isRunning(this))
		{
			// The worker thread has no Looper for UI work, so the dialog is built on the main
			// thread.
			new Handler(getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The application context has no activity window, which is why Dialog uses
						// an overlay window type; any exception is shown as a long toast with its
						// message.
						Dialog.showDialog(getApplicationContext(), title, text);
					}
					catch (Exception ex)
					{
						Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		else
		{
			createNotification(title, text, activity);
		}
	}

	private void createNotification(String title, String text, String activityClassName)
	{
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		try
		{
			// activityClassName must be a fully qualified class name; an unknown name throws, the
			// exception is ignored and no notification is posted.
			Intent openIntent = new Intent(this, Class.forName(activityClassName));
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.notification)
					.setContentTitle(title)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
					.setContentText(text)
					.setAutoCancel(true)
					.setContentIntent(contentIntent)
					.setTicker(text)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
			// Red light, 100 ms on and 1000 ms off.
			builder.setLights(Color.RED, 100, 1000);

			// Id 0 replaces any earlier reminder notification and is the id the cancel method
			// removes.
			manager.notify(0, builder.build());
		}
		catch (Exception ignored) {}
	}

	/**
	 * @return true if the app is running, false otherwise.
	 */
	public static boolean isRunning(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

		// Only a foreground process whose package list holds this app's package counts. The name
		// match ignores case.
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
			// A process that is only visible, not foreground, is skipped, so the notification path
			// is taken.
			if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				continue;
			}
			String[] activeProcesses = runningAppProcessInfo.pkgList;

			for (String activePackage : activeProcesses) {
				if (activePackage.equalsIgnoreCase(context.getPackageName())) {
					return true;
				}
			}
		}

		return false;
	}
}
