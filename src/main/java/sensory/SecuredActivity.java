/*
 * Base activity that, on each start, checks two lock flags and the screen state, restores any
 * enrollment backup, and asks the security gate whether to launch the security check for this
 * app's own package. Dependencies are injected through the application component in onCreate, so
 * they are set before onStart reads them. The gate's answer is kept in securityCheckLaunching,
 * which subclasses and isSecurityCheckLaunching can read. Back presses are consumed while the
 * container fragment is Verifiable and not locked.
 */
package sensory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.service.ScreenStateReceiverImpl;
import com.veldenia.vvlock.logging.EnrollBackupFailReason;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvutils.R;

import java.io.IOException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base activity that runs the security check when it is started.
 */
@SuppressWarnings("Convert2Diamond")
public abstract class SecuredActivity extends BaseActivity {

    /**
     * Keeps its previous value whenever onStart skips the check.
     */
    protected boolean securityCheckLaunching = false;
    @SuppressWarnings("NullableProblems")
    private Logger logger = LoggerFactory.getLogger(getClass());
    @Inject
    SecurityCheckGate securityGate;

    @Inject
    ExpiringFlag primaryLockState;
    @Inject
    ExpiringFlag secondaryLockState;
    @Inject
    EnrollmentBackup backupManager;
    @Inject
    protected VVEventLogger eventLogger;
    @Inject
    protected Bus bus;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        logger.debug("onCreate");
        super.onCreate(savedInstanceState);
        // Injection must follow super.onCreate and come before onStart, which reads the injected
        // flags and gate.
        VVApplication.component.injectSecuredActivity(this);
    }

    @Override
    protected void onStart() {
        logger.debug("onStart");
        super.onStart();
        // The check runs only while neither flag is active and the screen is on.
        boolean unlocked = !primaryLockState.isActive()
                && !secondaryLockState.isActive()
                && ScreenStateReceiverImpl.isScreenOn(this);
        if (unlocked) {
            try {
                backupManager.restoreIfBackupExists();
            } catch (IOException ex) {
                // A failed restore is logged and flushed at once, but the security check still
                // runs afterwards.
                EnrollBackupFailReason.logBackupFail(this.eventLogger, ex,
                    EnrollBackupFailReason.RESTORING_FAIL);
                VVApplication.component.getEventLogger().flush();
            }
            // Passing false marks the package as this app's own, so the gate launches the check
            // with no task flags.
            securityCheckLaunching = securityGate
                    .checkAndLaunch(this, getPackageName(), false);
            logger.debug("onStart securityCheckLaunching: {}",
                    securityCheckLaunching ? "true" : "false");
        }
    }

    /**
     * Refreshes the current screen.
     */
    public void refresh() {
        showProgress();
    }

    @Override
    protected final void handleResult(int requestCode, int result) {
        super.handleResult(requestCode, result);
        // Hides the progress indicator that refresh shows, after the base class has handled the
        // result.
        hideProgress();
    }

    public final boolean isSecurityCheckLaunching() {
        return securityCheckLaunching;
    }

    @Override
    public void onBackPressed() {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Runs before the fragment check, so it happens even when the press is consumed.
        prepareBackPress();

        // A Verifiable fragment that is not locked consumes the back press; a locked one, or any
        // other fragment, falls through to the default handling.
        if (currentFragment instanceof Verifiable) {
            final boolean fragmentCanBeClosed
                    = !((Verifiable) currentFragment).isLocked();
            if (fragmentCanBeClosed) {
                return;
            }
        }

        super.onBackPressed();
    }
}
