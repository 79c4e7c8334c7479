/*
 * Shows a one-button alert from any Context by giving its window an overlay type:
 * TYPE_APPLICATION_OVERLAY on Android O and later, TYPE_SYSTEM_ALERT before.
 */
package com.norrinex.abandonedcartnotification.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class Dialog
{
	public static void showDialog(Context context, String title, String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		builder.setTitle(title);
		builder.setMessage(text);
		// A null listener means Ok simply dismisses the dialog.
		builder.setPositiveButton("Ok", null);

		android.app.AlertDialog dialog = builder.create();
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
