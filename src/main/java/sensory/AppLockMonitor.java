/*
 * Runs a polling loop that, while enabled, checks the foreground app about every 400 ms and asks a
 * launch gate to bring up the security check for it. No check is made while the security guard is
 * active or while the grace flag is set. After a launch, the loop blocks until a
 * SecurityCheckActivityLaunchedEvent arrives on the bus or about 2.5 seconds pass. The public
 * context and callListener fields are read without null checks by run, stop and
 * checkTopApplication, so they must be set before the thread starts.
 */
package sensory;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Provider;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.veldenia.tsapplock.events.EventSubscriber;
import com.veldenia.tsapplock.events.SecurityCheckActivityLaunchedEvent;

public class AppLockMonitor implements Runnable {
    /**
     * Starts false, and run only loops while it is true, so a caller must set it before run starts
     * or the loop exits at once. isRunning also forces it false when the enabled provider says
     * false.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    public Context context;
    Logger logger = LoggerFactory.getLogger(this.getClass());
    private final Provider<Boolean> enabledProvider;
    /**
     * The ExpiringFlag passed in; while it reads true, run skips the foreground check.
     */
    private final Provider<Boolean> graceFlag;
    private final SecurityCheckGate launchGate;
    public final SecurityGuard securityGuard;
    private final InitOnce initializer;
    private final ForegroundAppProvider topAppFinder;
    private final Bus eventBus;
    public CallStateListener callListener;

    @Inject
    public AppLockMonitor(Provider<Boolean> enabledProvider, ExpiringFlag graceFlag, SecurityCheckGate launchGate, SecurityGuard securityGuard, InitOnce initializer, ForegroundAppProvider topAppFinder, Bus eventBus) {
        this.enabledProvider = enabledProvider;
        this.graceFlag = graceFlag;
        this.launchGate = launchGate;
        this.securityGuard = securityGuard;
        this.initializer = initializer;
        this.topAppFinder = topAppFinder;
        this.eventBus = eventBus;
    }

    /**
     * Reads the enabled provider on every call. Once that provider returns false, the flag is
     * cleared and stays cleared even if the provider later returns true.
     */
    public final synchronized boolean isRunning() {
        if (!this.enabledProvider.get()) {
            this.running.set(false);
        }

        return this.running.get();
    }

    /**
     * Clears the flag first so the loop ends at its next check, then stops the guard, unregisters
     * the call listener and releases the guard. unregister does nothing when callListener is null.
     */
    public final synchronized void stop() {
        this.running.set(false);
        this.securityGuard.stopGuard(this.context);
        CallStateListener.unregister(this.context, this.callListener);
        this.securityGuard.release();
    }

    public void run() {
        // initialize runs each time run starts, before the first check.
        this.initializer.initialize();
        this.logger.debug("run() starting appLoop");
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        while (this.isRunning()) {
            // Called on each pass, before this monitor is taken.
            this.securityGuard.pause();
            synchronized (this) {
                if (!this.securityGuard.isGuardActive(this.context) && !this.graceFlag.get().booleanValue()) {
                    this.checkTopApplication();
                }

                try {
                    // wait releases this monitor for up to 400 ms, so the synchronized stop and
                    // isRunning can run in between. An interrupt just starts the next pass.
                    this.wait(400L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Runs with this monitor held, so stop and isRunning block for as long as the wait below
     * lasts, up to about 2.5 s.
     */
    private synchronized void checkTopApplication() {
        ForegroundAppInfo topApp = this.topAppFinder.getForegroundApp();
        // Without a package name there is nothing to check.
        if (topApp.packageName == null) return;

        boolean inCall = callListener.inCall;
        // isDialerApp is only queried during a call; the check is skipped only when a call is
        // active and the app is a dialer.
        boolean isDialer = inCall && this.topAppFinder.isDialerApp(topApp.packageName);
        // Example: in a call with a dialer on top, this is true and the flip makes it false, so no
        // check runs. In a call with another app on top, it is false and flips to true. Emergency
        // apps and this app itself are never checked.
        boolean shouldCheck = inCall && isDialer;
        shouldCheck = !shouldCheck;
        shouldCheck = shouldCheck && !topApp.isEmergency;
        shouldCheck = shouldCheck && !topApp.isSelf;

        // checkAndLaunch is only called when shouldCheck is true. Its result decides whether to
        // wait for the launch event.
        final boolean launched = shouldCheck && this.launchGate.checkAndLaunch(this.context, topApp.packageName, true);

        if (!launched) return;

        this.logger.debug("checkTopApplication should have launched SecurityCheckActivity");
        // A fresh lock and flag are made for each launch. The subscriber is registered only after
        // checkAndLaunch returns, so an event posted before registration is not seen, and then the
        // waits run their full time.
        final Object launchLock = new Object();
        final AtomicBoolean securityLaunched = new AtomicBoolean(false);
        final EventSubscriber listener = new EventSubscriber() {
            @Subscribe
            public final void onReceive(SecurityCheckActivityLaunchedEvent event) {
                synchronized (launchLock) {
                    securityLaunched.set(true);
                    launchLock.notify();
                    logger.debug("Received SecurityCheckActivityLaunchedEvent");
                }
            }
        };
        this.eventBus.register(listener);

        synchronized (launchLock) {
            try {
                logger.debug("blockUntilSecurityCheckActivityIsShowing: try");
                // First wait of up to 400 ms. If the flag is still unset, a second wait of up to
                // 2100 ms follows, giving at most 2500 ms in all.
                launchLock.wait(400L);
                if (!securityLaunched.get()) {
                    logger.debug("blockUntilSecurityCheckActivityIsShowing: NOT launched");
                    launchLock.wait(2100L);
                }
            } catch (InterruptedException e) {
                logger.debug("blockUntilSecurityCheckActivityIsShowing: catch");
            } finally {
                logger.debug("blockUntilSecurityCheckActivityIsShowing: finally");
                // Unregistering in finally removes the subscriber whether the wait ended by event,
                // timeout or interrupt.
                this.eventBus.unregister(listener);
            }
        }
        logger.debug("blockUntilSecurityCheckActivityIsShowing securityLaunched={}", securityLaunched.get() ? "true" : "false");
    }
}
