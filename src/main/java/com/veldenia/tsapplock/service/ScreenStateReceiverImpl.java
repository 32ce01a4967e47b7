package com.veldenia.tsapplock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.AppUtils;
import sensory.GracePeriodTracker;
import sensory.ScreenOffNotifier;
import sensory.SecurityGuard;

/**
 * Broadcast receiver that tracks if the screen is on or off.
 * Implements SecurityGuard to use as a screen security service.
 * See {@link SecurityGuard} for more details.
 */
public final class ScreenStateReceiverImpl extends BroadcastReceiver implements SecurityGuard {

    private volatile boolean screenOn;
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private volatile ScreenGuardState guardState = ScreenGuardState.NOT_ACTIVE;

    /**
     * Lock that is used for synchronized screenOn value between two threads (main and watcher)
     */
    public final Object lock;

    public final GracePeriodTracker tracker;

    /**
     * @param context to read initial state of screen
     */
    public ScreenStateReceiverImpl(Context context, GracePeriodTracker tracker, Object lock) {
        this.tracker = tracker;
        this.lock = lock;
        // The screen state is read once here so that pause() has a correct value before the first
        // screen broadcast arrives.
        screenOn = isScreenOn(context);
    }

    /**
     * Checks is the screen currently ON.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // From KITKAT_WATCH onward, isInteractive is used in place of the older isScreenOn call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isScreenOn();
        } else {
            return powerManager.isInteractive();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            logger.debug("Screen ON");
            screenOn = true;
            // Screen on puts the guard back to MAY_BE_ACTIVE, so isGuardActive checks the keyguard
            // again until it is seen unlocked.
            guardState = ScreenGuardState.MAY_BE_ACTIVE;
            new Thread(new ScreenOffNotifier(this)).start();
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            tracker.onUserPresent();
            logger.debug("Screen OFF");
            screenOn = false;
        }
    }

    @Override
    public final boolean isGuardActive(Context context) {
        // MAY_BE_ACTIVE drops to NOT_ACTIVE the first time the keyguard reads as unlocked. It
        // stays NOT_ACTIVE, answering false without asking the keyguard, until the next screen-on
        // or reset().
        switch (guardState) {
            case NOT_ACTIVE:
                return false;
            case MAY_BE_ACTIVE:
                // user may unlock the screen. Check keyguard
                boolean locked = AppUtils.isKeyguardLocked(context);
                if (!locked) {
                    guardState = ScreenGuardState.NOT_ACTIVE;
                }
                return locked;
            // Any other state asks the keyguard on every call and never changes guardState.
            default:
                return AppUtils.isKeyguardLocked(context);
        }
    }

    @Override
    public final void reset() {
        // Sets the same state a screen-on broadcast does, but starts no ScreenOffNotifier thread.
        screenOn = true;
        guardState = ScreenGuardState.MAY_BE_ACTIVE;
    }

    /**
     * taskWatcher's thread will be sleeping in this method while screen is off it will release
     * lock only when the screen is ON
     */
    @Override
    public final void pause() {
        // wait() and notifyAll() must be called while holding this same shared lock, or they throw
        // IllegalMonitorStateException.
        synchronized (lock) {
            // wait until screen will ON
            if (!this.screenOn) {
                try {
                    logger.debug("Wait until screen will ON");
                    // An interrupt is logged and swallowed, so pause() returns just as it does
                    // after a normal wake-up.
                    lock.wait();
                } catch (InterruptedException ex) {
                    logger.debug("Interrupted");
                }
            }
        }
    }

    @Override
    public final void release() {
        synchronized (lock) {
            // wake up if screen is on
            if (screenOn) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public final void stopGuard(Context context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this pairs with a prior showGuard.
        context.unregisterReceiver(this);
    }

    @Override
    public final void showGuard(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, which is
        // why registration happens here.
        context.registerReceiver(this, intentFilter);
    }

    /**
     * An helper enum that enumerates states of a screen guard.
     */
    enum ScreenGuardState {
        NOT_ACTIVE, // security has stopped
        MAY_BE_ACTIVE // security may run (need to check additional conditions)
    }
}
