/*
 * Handles the global protection switch. Whether protection is on comes live from the injected
 * provider, changes are logged through the presenter, and a listener is kept for callers to
 * notify. Two static helpers look for TaskWatcherService among the running services and stop it
 * with a toast.
 */
package sensory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.preference.Pref;

import javax.inject.Inject;
import javax.inject.Provider;

public class GlobalProtectionController {
    public final Provider<Boolean> protectionEnabled;
    public final ProtectionListener listener;
    private final VVEventLogger eventLogger;

    @Inject
    public GlobalProtectionController(Provider<Boolean> protectionEnabled, ProtectionListener listener, VVEventLogger eventLogger) {
        this.protectionEnabled = protectionEnabled;
        this.listener = listener;
        this.eventLogger = eventLogger;
    }

    /**
     * Scans every running service the ActivityManager reports and matches on the service's class
     * name. Returns false when none match.
     */
    public static boolean isTaskWatcherRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TaskWatcherService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    public static void stopTaskWatcher(Context context) {
        context.stopService(new Intent(context, TaskWatcherService.class));
        // The toast is shown on every call, whether or not the service was running.
        Toast.makeText(context, context.getString(R.string.applock_stopped), Toast.LENGTH_SHORT).show();
    }

    public final void setGlobalProtection(boolean enabled) {
        // Logs the change through the presenter; the preference itself is written by the listener
        // (GlobalProtectionStore), which the drawer's click handler notifies on every click.
        AdvancedSettingsPresenter.logPreferenceChange(this.eventLogger, Pref.GLOBAL_PROTECTION_STATUS.getValue(), enabled);
    }
}
