/*
 * Injects BaseFragment's eventLogger. create stores a parent Fragment injector and a VVEventLogger
 * provider, and injectMembers runs the parent injector before setting eventLogger from the
 * provider.
 */
package sensory;

import android.support.v4.app.Fragment;

import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector {

    private static final boolean $assertionsOff;
    private final MembersInjector<Fragment> parentInjector;
    private final Provider<VVEventLogger> eventLoggerProvider;

    static {
        // Set to true, so the constructor's null checks never throw and any null dependency is
        // stored as is.
        $assertionsOff = true;
    }

    private BaseFragmentMembersInjector(MembersInjector<Fragment> parentInjector, Provider<VVEventLogger> eventLoggerProvider) {
        if (!$assertionsOff && parentInjector == null) {
            throw new AssertionError();
        } else {
            this.parentInjector = parentInjector;
            if (!$assertionsOff && eventLoggerProvider == null) {
                throw new AssertionError();
            } else {
                this.eventLoggerProvider = eventLoggerProvider;
            }
        }
    }

    public static MembersInjector<BaseFragment> create(MembersInjector<Fragment> parentInjector, Provider<VVEventLogger> eventLoggerProvider) {
        return new BaseFragmentMembersInjector(parentInjector, eventLoggerProvider);
    }

    public final void injectMembers(Object instance) {
        // The cast rejects other types with ClassCastException; null passes the cast and is
        // rejected by the check below with NullPointerException.
        BaseFragment fragment = (BaseFragment)instance;
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.parentInjector.injectMembers(fragment);
            fragment.eventLogger = this.eventLoggerProvider.get();
        }
    }
}
