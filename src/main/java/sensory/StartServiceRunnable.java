/*
 * Starts TaskWatcherService when the application component's boolean is true, passing the
 * activity's class name as startReason. The running thread is first set to minimum priority. On
 * API 26 and later the service is started as a foreground service; otherwise it is started as a
 * plain service.
 */
package sensory;

import android.content.Intent;
import android.os.Build;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.tsapplock.ui.activities.MainActivity;

/**
 * Starts the TaskWatcherService if it is enabled.
 */
public final class StartServiceRunnable implements Runnable {
    private final MainActivity activity;

    public StartServiceRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final MainActivity context = activity;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        if(VVApplication.component.getBoolean()) {
            Intent intent = new Intent(context, TaskWatcherService.class);
            intent.putExtra("startReason", context.getClass()
                    .getCanonicalName());
            // startForegroundService exists from API 26 on.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

    }
}
