/*
 * Dagger members injector for SecurityCheckActivity, built only through create. injectMembers runs
 * the AuthActivity injector for the superclass fields. It then assigns six fields, each from its
 * own provider: event logger, app lock repository, grace period tracker, expiring lock-state flag,
 * preferences and media store. Providers are asked once per injection and their results are not
 * kept, so each call can set new instances if the providers create them. Fields are declared in a
 * different order than the constructor takes them, so the mapping goes by name, not position.
 */
package sensory;

import android.content.SharedPreferences;

import com.veldenia.smma.activity.AuthActivity;
import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;
import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class SecurityCheckActivityInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = true;
    private final MembersInjector<AuthActivity> baseInjector;
    /**
     * Fills the activity's lockState field and is the fourth provider argument of the constructor.
     */
    private final Provider<ExpiringFlag> lockStateProvider;
    private final Provider<VVEventLogger> eventLoggerProvider;
    private final Provider<GracePeriodTracker> gracePeriodTrackerProvider;
    private final Provider<AppLockRepository> repositoryProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<UserMediaStore> mediaStoreProvider;

    @Override
    public final void injectMembers(Object obj) {
        // Any other type fails this cast with ClassCastException; null passes the cast and is
        // rejected by the explicit check.
        SecurityCheckActivity securityCheckActivity = (SecurityCheckActivity) obj;
        if (securityCheckActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Called first, so the AuthActivity fields are in place before the six subclass fields are
        // assigned.
        this.baseInjector.injectMembers(securityCheckActivity);
        securityCheckActivity.eventLogger = this.eventLoggerProvider.get();
        securityCheckActivity.appLockRepository = this.repositoryProvider.get();
        securityCheckActivity.gracePeriodTracker = this.gracePeriodTrackerProvider.get();
        securityCheckActivity.lockState = this.lockStateProvider.get();
        securityCheckActivity.prefs = this.preferencesProvider.get();
        securityCheckActivity.mediaStore = this.mediaStoreProvider.get();
    }

    /**
     * The order here (logger, repository, tracker, flag, preferences, media store) must match the
     * caller of create.
     */
    private SecurityCheckActivityInjector(MembersInjector<AuthActivity> membersInjector, Provider<VVEventLogger> provider, Provider<AppLockRepository> provider2, Provider<GracePeriodTracker> provider3, Provider<ExpiringFlag> provider4, Provider<SharedPreferences> provider5, Provider<UserMediaStore> provider6) {
        // $assertionsDisabled is fixed at true, so each of the seven conditions holds and nulls
        // are stored as given; a null provider fails only when injectMembers calls get on it.
        if ($assertionsDisabled || membersInjector != null) {
            this.baseInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.eventLoggerProvider = provider;
                if ($assertionsDisabled || provider2 != null) {
                    this.repositoryProvider = provider2;
                    if ($assertionsDisabled || provider3 != null) {
                        this.gracePeriodTrackerProvider = provider3;
                        if ($assertionsDisabled || provider4 != null) {
                            this.lockStateProvider = provider4;
                            if ($assertionsDisabled || provider5 != null) {
                                this.preferencesProvider = provider5;
                                if ($assertionsDisabled || provider6 != null) {
                                    this.mediaStoreProvider = provider6;
                                    return;
                                }
                                throw new AssertionError();
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * Each parameter has a distinct Provider type, so swapping two arguments fails to compile
     * rather than injecting the wrong object.
     */
    public static MembersInjector<SecurityCheckActivity> create(MembersInjector<AuthActivity> membersInjector, Provider<VVEventLogger> provider, Provider<AppLockRepository> provider2, Provider<GracePeriodTracker> provider3, Provider<ExpiringFlag> provider4, Provider<SharedPreferences> provider5, Provider<UserMediaStore> provider6) {
        return new SecurityCheckActivityInjector(membersInjector, provider, provider2, provider3, provider4, provider5, provider6);
    }
}
