/*
 * Builds GracePeriodTracker instances for Dagger from four providers. create wraps the providers
 * once, and each get call makes a new tracker. At that point the lock-state store is read from its
 * provider, while the enabled flag, grace period and clock providers are handed over unread, so
 * the tracker reads those values whenever it asks for them.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class GracePeriodTracker_Factory implements Factory<GracePeriodTracker> {
    /**
     * Constant true, so each null check in the constructor takes its else branch and the provider
     * is stored as given, null included.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<LockStateStore> store;
    private final Provider<Boolean> enabledProvider;
    private final Provider<Long> gracePeriodProvider;
    private final Provider<Long> clockProvider;

    private GracePeriodTracker_Factory(Provider<LockStateStore> store, Provider<Boolean> enabledProvider, Provider<Long> gracePeriodProvider, Provider<Long> clockProvider) {
        if (!$assertionsOff && store == null) {
            throw new AssertionError();
        } else {
            this.store = store;
            if (!$assertionsOff && enabledProvider == null) {
                throw new AssertionError();
            } else {
                this.enabledProvider = enabledProvider;
                if (!$assertionsOff && gracePeriodProvider == null) {
                    throw new AssertionError();
                } else {
                    this.gracePeriodProvider = gracePeriodProvider;
                    if (!$assertionsOff && clockProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.clockProvider = clockProvider;
                    }
                }
            }
        }
    }

    public static Factory<GracePeriodTracker> create(Provider<LockStateStore> store, Provider<Boolean> enabledProvider, Provider<Long> gracePeriodProvider, Provider<Long> clockProvider) {
        return new GracePeriodTracker_Factory(store, enabledProvider, gracePeriodProvider, clockProvider);
    }

    public final GracePeriodTracker get() {
        // Each call returns a fresh tracker, and store.get() runs once for each tracker made.
        return new GracePeriodTracker(this.store.get(), this.enabledProvider, this.gracePeriodProvider, this.clockProvider);
    }
}
