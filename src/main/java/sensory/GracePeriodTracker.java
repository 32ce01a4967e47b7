/*
 * Decides whether a locked app must be locked again, based on when and which package was last
 * unlocked. unlockPackage stamps the time on both the tracker and the app's entry. shouldRelock
 * then lets the tracked package through and refreshes its time; for any other package it returns
 * true only when that entry's own unlock time is older than the grace period. Screen off, user
 * present and reset all clear the tracked package, the time and the store.
 */
package sensory;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

public class GracePeriodTracker {
    public static final long GRACE_PERIOD_MS = TimeUnit.SECONDS.toMillis(5L);
    private final LockStateStore store;
    private final Provider<Boolean> enabledProvider;
    private final Provider<Long> gracePeriodProvider;
    private final Provider<Long> clockProvider;
    protected volatile long lastUnlockTime = 0L;
    /**
     * Empty means no app is unlocked, since equals against a real package name then fails.
     */
    protected volatile String unlockedPackage = "";

    @Inject
    public GracePeriodTracker(LockStateStore store, Provider<Boolean> enabledProvider, Provider<Long> gracePeriodProvider, Provider<Long> clockProvider) {
        this.store = store;
        this.enabledProvider = enabledProvider;
        this.gracePeriodProvider = gracePeriodProvider;
        this.clockProvider = clockProvider;
    }

    public final void reset() {
        this.resetState();
    }

    private long currentTime() {
        return this.clockProvider.get().longValue();
    }

    public final void unlockPackage(String packageName) {
        // applyUnlock reads the entry without a null check, so the store must hold an entry for
        // packageName.
        this.applyUnlock(packageName, this.store.getEntry(packageName));
    }

    public final void applyUnlock(String packageName, AppLockEntry entry) {
        this.unlockedPackage = packageName;
        entry.lastUnlockTime = this.lastUnlockTime = this.currentTime();
    }

    /**
     * Example with a 60000 ms grace period: an entry unlocked at t=10000 and checked at t=80000
     * gives 10000+60000 < 80000, so the method returns true and clears the tracked package and
     * time. Checked at t=50000, the same entry returns false.
     */
    public final boolean shouldRelock(String packageName) {
        AppLockEntry entry = this.store.getEntry(packageName);

        boolean suspendRelock;
        long now = this.currentTime();
        // If there is no entry, the tracker is off or this app's lock is off, the result is no
        // relock, and only the five-second expiry of the tracked package is applied.
        suspendRelock = entry == null || !this.enabledProvider.get().booleanValue() || !entry.isLockEnabled();
        if (suspendRelock) {
            this.expireIfStale(now);
            return false;
        } else if (this.unlockedPackage.equals(entry.packageName)) {
            // The tracked package stays open and its time moves to now, so it does not expire
            // while it keeps being checked.
            this.lastUnlockTime = now;
            return false;
        } else {
            // The tracked package uses the fixed 5 s grace period, but this entry uses the
            // provider's period and a fresh clock reading.
            this.expireIfStale(now);
            suspendRelock = isStale(entry.lastUnlockTime, this.gracePeriodProvider.get().longValue(), this.clockProvider.get().longValue());
            if (suspendRelock) {
                this.unlockedPackage = "";
                this.lastUnlockTime = 0L;
            }

            return suspendRelock;
        }
    }

    public final void onScreenOff() {
        this.resetState();
    }

    public final void onUserPresent() {
        this.resetState();
    }

    private void resetState() {
        this.unlockedPackage = "";
        this.lastUnlockTime = 0L;
        this.store.clear();
    }

    private void expireIfStale(long now) {
        if (isStale(this.lastUnlockTime, GRACE_PERIOD_MS, now)) {
            this.unlockedPackage = "";
        }

    }

    /**
     * Strictly older: at exactly lastUnlock + gracePeriod the value is not yet stale. With
     * lastUnlock 0 and 5000 ms, it becomes stale once now passes 5000.
     */
    private static boolean isStale(long lastUnlock, long gracePeriod, long now) {
        return lastUnlock + gracePeriod < now;
    }
}
