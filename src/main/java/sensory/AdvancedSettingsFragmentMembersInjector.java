/*
 * Fills the injectable fields of an AdvancedSettingsFragment from a parent injector and two
 * providers. create builds the injector once from the three dependencies. Each injectMembers call
 * then runs the BaseFragment injector first, takes a Bus and an AdvancedSettingsPresenter from the
 * providers, and writes them into the fragment's eventBus and presenter fields.
 */
package sensory;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class AdvancedSettingsFragmentMembersInjector implements MembersInjector {

    private static final boolean $assertionsOff;
    private final MembersInjector<BaseFragment> parentInjector;
    private final Provider<Bus> busProvider;
    private final Provider<AdvancedSettingsPresenter> presenterProvider;

    static {
        // This flag is set to true and never changed, so the null checks in the constructor
        // short-circuit and null dependencies are stored as given.
        $assertionsOff = true;
    }

    private AdvancedSettingsFragmentMembersInjector(MembersInjector<BaseFragment> parentInjector, Provider<Bus> busProvider, Provider<AdvancedSettingsPresenter> presenterProvider) {
        if (!$assertionsOff && parentInjector == null) {
            throw new AssertionError();
        } else {
            this.parentInjector = parentInjector;
            if (!$assertionsOff && busProvider == null) {
                throw new AssertionError();
            } else {
                this.busProvider = busProvider;
                if (!$assertionsOff && presenterProvider == null) {
                    throw new AssertionError();
                } else {
                    this.presenterProvider = presenterProvider;
                }
            }
        }
    }

    public static MembersInjector<AdvancedSettingsFragment> create(MembersInjector<BaseFragment> parentInjector, Provider<Bus> busProvider, Provider<AdvancedSettingsPresenter> presenterProvider) {
        return new AdvancedSettingsFragmentMembersInjector(parentInjector, busProvider, presenterProvider);
    }

    public final void injectMembers(Object instance) {
        // An argument that is not an AdvancedSettingsFragment fails here with ClassCastException;
        // a null argument passes the cast and reaches the explicit check below.
        AdvancedSettingsFragment fragment = (AdvancedSettingsFragment)instance;
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The parent runs first, so the fields declared on BaseFragment are set before the
            // subclass fields.
            this.parentInjector.injectMembers(fragment);
            fragment.eventBus = this.busProvider.get();
            fragment.presenter = this.presenterProvider.get();
        }
    }
}
