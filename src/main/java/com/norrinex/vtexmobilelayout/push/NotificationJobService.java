package com.norrinex.vtexmobilelayout.push;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class NotificationJobService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1000;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
