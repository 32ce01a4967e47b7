/*
 * A Dagger factory that builds a new GlobalProtectionController on each get. The Boolean provider
 * is handed over as is, so the controller reads the protection state live, while the listener and
 * the event logger are fetched once per get.
 */
package sensory;

import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class GlobalProtectionControllerFactory implements Factory<GlobalProtectionController> {
    /**
     * Always true, so the constructor's null checks never throw, and null providers are accepted
     * until get uses them.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Boolean> enabledProvider;
    private final Provider<ProtectionListener> listenerProvider;
    private final Provider<VVEventLogger> eventLoggerProvider;

    private GlobalProtectionControllerFactory(Provider<Boolean> enabled, Provider<ProtectionListener> listener, Provider<VVEventLogger> eventLogger) {
        if (!$assertionsOff && enabled == null) {
            throw new AssertionError();
        } else {
            this.enabledProvider = enabled;
            if (!$assertionsOff && listener == null) {
                throw new AssertionError();
            } else {
                this.listenerProvider = listener;
                if (!$assertionsOff && eventLogger == null) {
                    throw new AssertionError();
                } else {
                    this.eventLoggerProvider = eventLogger;
                }
            }
        }
    }

    public static Factory<GlobalProtectionController> create(Provider<Boolean> enabled, Provider<ProtectionListener> listener, Provider<VVEventLogger> eventLogger) {
        return new GlobalProtectionControllerFactory(enabled, listener, eventLogger);
    }

    public final GlobalProtectionController get() {
        // Passes enabledProvider itself rather than its value, so later changes are seen by the
        // controller built here.
        return new GlobalProtectionController(this.enabledProvider, this.listenerProvider.get(), this.eventLoggerProvider.get());
    }
}
