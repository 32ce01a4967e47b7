/*
 * Starts TaskWatcherService from any broadcast this receiver gets, on a low-priority background
 * thread, and only when the component's getBoolean() is true. The broadcast action is passed on as
 * the startReason extra.
 */
package com.veldenia.tsapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.service.TaskWatcherService;

/**
 * Receiver that starts the TaskWatcher Service when the service is enabled.
 */
public class TaskWatcherLauncher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(() -> {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            if (!VVApplication.component.getBoolean()) {
                return;
            }
            Intent serviceIntent = new Intent(context, TaskWatcherService.class);
            serviceIntent.putExtra("startReason", intent.getAction());
            // N_MR1 is API 25, so API 26 and later use startForegroundService, which obliges the
            // service to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }).start();
    }
}
