package com.norrinex.vtexmobilelayout.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The message is handed on to the service, which shows it.
        intent.setComponent(new ComponentName(context, GcmPushIntentService.class));
        context.startService(intent);
    }
}
