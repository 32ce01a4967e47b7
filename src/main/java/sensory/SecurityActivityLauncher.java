package sensory;

import android.content.Context;
import android.content.Intent;

import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Concrete strategy to launch the SecurityCheckActivity.
 */
public final class SecurityActivityLauncher implements SecurityLauncher {

    @SuppressWarnings("NullableProblems")
    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Launch the SecurityCheckActivity with the taskFlag and locked app
     * information.
     *
     * @param context       Context to use for Intent to launch the activity
     * @param taskFlag Activity task flag to apply to Intent
     */
    @Override
    public void launchSecurityActivity(final Context context,
            final String lockedApp, final int taskFlag) {
        logger.debug("startSecurityActivity, taskFlag={}", taskFlag);
        Intent intent = new Intent(context, SecurityCheckActivity.class);
        // Flags are added to the Intent, not replacing any; a taskFlag of 0 adds none.
        intent.addFlags(taskFlag);
        // The package travels only in the "lockedApp" extra, so any reader must use this exact
        // key.
        intent.putExtra("lockedApp", lockedApp);
        ActivityUtils.startActivityWithoutHistory(context, intent);
    }

}
