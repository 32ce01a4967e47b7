package sensory;

import android.content.Context;

/**
 * Strategy for launching the appropriate security activity.
 */
public interface SecurityLauncher {

    /**
     * Launch the appropriate security activity, if needed.
     * @param context Context to use for Intent to launch the activity
     * @param foregroundAppPackageName AppLock package name
     * @param taskFlag Activity task flag to apply to Intent
     */
    void launchSecurityActivity(Context context, String foregroundAppPackageName,
        int taskFlag);

}
