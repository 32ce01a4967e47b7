package sensory;

import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the lock check and SecurityCheckActivity launching.
 */
public class SecurityCheckGate {

    private final GracePeriodTracker lockChecker;
    private final SecurityLauncher launcher;

    @SuppressWarnings("NullableProblems")
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Constructor.
     *
     * @param lockChecker Strategy for performing lock and grace period checks
     * @param launcher    Launches the SecurityCheckActivity (if needed)
     */
    public SecurityCheckGate(GracePeriodTracker lockChecker, SecurityLauncher launcher) {
        this.lockChecker = lockChecker;
        this.launcher = launcher;
    }

    /**
     * Perform the lock checks and launch the SecurityCheckActivity if needed.
     *
     * @param context                  Context to use when launching the SecurityCheckActivity
     * @param foregroundAppPackageName App that needs to be relocked (if needed)
     * @return Whether a SecurityCheckActivity was launched or not
     */
    public final boolean checkAndLaunch(final Context context,
            final String foregroundAppPackageName, final boolean isForeign) {
        final boolean activityLaunching;
        // Nothing launches unless the tracker asks for a relock; the return value tells the caller
        // whether a check screen is on its way.
        if (lockChecker.shouldRelock(foregroundAppPackageName)) {
            int taskflag = 0;
            logger.debug("Launching SecurityCheckActivity");
            if (isForeign) {
                logger.debug("Foreign app: {}", foregroundAppPackageName);
                // A foreign app gets a new, cleared task so the check screen starts apart from
                // that app's stack; for this app taskflag stays 0 and no task flags are added.
                taskflag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                logger.debug("startSecurityActivity for {}", foregroundAppPackageName);
            } else {
                logger.debug("AppLock {}", foregroundAppPackageName);
            }
            launcher.launchSecurityActivity(context, foregroundAppPackageName, taskflag);
            activityLaunching = true;
        } else {
            activityLaunching = false;
        }

        return activityLaunching;
    }

}
