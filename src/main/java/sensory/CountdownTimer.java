/*
 * Implements a one-shot countdown on java.util.Timer and the uptime clock. startWithDelay cancels
 * any running timer and records the start time. It then schedules a task that calls each
 * registered listener once on the Timer's own thread. elapsed and remaining are measured from the
 * last start, and getMillisSinceStop from the last stop that cancelled a timer. The listener set
 * is guarded by this object's lock.
 */
package sensory;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A Timer that notifies listeners when a specific amount of time has passed.
 */
public final class CountdownTimer implements Countdown {


    protected long timeoutMs;
    protected HashSet<Listener> listeners;
    protected Timer timer;
    protected TimerTask task;
    protected  long startTime;
    protected long stopTime;

    public CountdownTimer(long timeoutMs) {
        listeners = new HashSet<>();
        this.timeoutMs = timeoutMs;
    }


    public final synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public final void start() {
      startWithDelay(timeoutMs);
    }
    /**
     * A cancelled java.util.Timer cannot schedule again, so each start builds a fresh Timer after
     * stopping the old one.
     */
    public final void startWithDelay(long delta) {
        stop();
        // The delta replaces timeoutMs, so a later start() reuses it: startWithDelay(5000)
        // followed by start() waits 5000 ms again.
        timeoutMs = delta;
        startTime = SystemClock.uptimeMillis();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public final void run() {
                fireListeners();
            }
        };
        timer.schedule(task, timeoutMs);
    }

    public final void stop() {
        if(timer != null) {
            timer.cancel();
            // stopTime only moves when a timer was actually running.
            stopTime = SystemClock.uptimeMillis();
        }
        timer = null;
    }

    public final void fireListeners() {
        // A copy taken under the lock, so listeners may add or remove listeners meanwhile.
        HashSet<Listener> listeners;
        synchronized (this) {
            listeners = new HashSet<>(this.listeners);
        }
        for (Listener listener : listeners) {
            listener.onFired(this);
        }
    }

    public final long elapsed() {
        // Before any start, startTime is 0, so this returns the whole uptime.
        return SystemClock.uptimeMillis() - startTime;
    }

    public final long getMillisSinceStop() {
        // Zero while the countdown has never been stopped.
        return stopTime == 0 ? 0 : SystemClock.uptimeMillis() - stopTime;
    }

    public final long remaining() {
        long time = timeoutMs - elapsed();
        // Clamped at zero: with a timeout of 3000 ms and 4000 ms elapsed, remaining is 0, not
        // -1000.
        return time > 0 ? time : 0;
    }
}
