/*
 * Dagger members injector for NavigationDrawerFragmentNew. create keeps a base injector plus
 * providers for the protection controller, the Otto event bus and a BooleanTask. injectMembers
 * runs the base injector, then assigns one value from each provider. Nothing is cached between
 * calls, so each injection reads every provider again.
 */
package sensory;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.ui.wizard.NavigationDrawerFragmentNew;

import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * Injects NavigationDrawerFragmentNew's fields after those of its BaseNavigationDrawerFragment superclass.
 */
public final class NavigationDrawerMembersInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = true;
    private final MembersInjector<BaseNavigationDrawerFragment> baseInjector;
    private final Provider<BooleanTask<Boolean, Void>> checkedListenerProvider;
    private final Provider<Bus> busProvider;
    private final Provider<GlobalProtectionController> protectionControllerProvider;

    @Override
    public final void injectMembers(Object obj) {
        // Any other type fails this cast with ClassCastException; null passes the cast and is
        // rejected by the explicit check.
        NavigationDrawerFragmentNew navigationDrawerFragmentNew = (NavigationDrawerFragmentNew) obj;
        if (navigationDrawerFragmentNew == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs before the three assignments, so the BaseNavigationDrawerFragment fields are set
        // first.
        this.baseInjector.injectMembers(navigationDrawerFragmentNew);
        // Each of these three assignments calls its provider exactly once per injection,
        // independently of the others.
        navigationDrawerFragmentNew.protectionController = this.protectionControllerProvider.get();
        navigationDrawerFragmentNew.eventBus = this.busProvider.get();
        navigationDrawerFragmentNew.checkedListener = this.checkedListenerProvider.get();
    }

    /**
     * Argument order (protection controller, bus, boolean task) must match the caller of
     * create; the null checks never fire while $assertionsDisabled is true.
     */
    private NavigationDrawerMembersInjector(MembersInjector<BaseNavigationDrawerFragment> membersInjector, Provider<GlobalProtectionController> provider, Provider<Bus> provider2, Provider<BooleanTask<Boolean, Void>> provider3) {
        if ($assertionsDisabled || membersInjector != null) {
            this.baseInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.protectionControllerProvider = provider;
                if ($assertionsDisabled || provider2 != null) {
                    this.busProvider = provider2;
                    if ($assertionsDisabled || provider3 != null) {
                        this.checkedListenerProvider = provider3;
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

    /**
     * The only way to build this injector; its arguments go unchanged and in the same order to the
     * private constructor.
     */
    public static MembersInjector<NavigationDrawerFragmentNew> create(MembersInjector<BaseNavigationDrawerFragment> membersInjector, Provider<GlobalProtectionController> provider, Provider<Bus> provider2, Provider<BooleanTask<Boolean, Void>> provider3) {
        return new NavigationDrawerMembersInjector(membersInjector, provider, provider2, provider3);
    }
}
