/*
 * Injects a ManageAppsFragment. After the BaseFragment injector runs, the Bus provider fills
 * eventBus and the provider of a LoadedList of AppLockEntry lists fills appsLoader. create stores
 * the three dependencies for reuse across calls.
 */
package sensory;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.ui.fragments.ManageAppsFragment;

import java.util.List;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class ManageAppsFragmentMembersInjector implements MembersInjector {

    private static final boolean $assertionsOff;
    private final MembersInjector<BaseFragment> parentInjector;
    private final Provider<Bus> busProvider;
    private final Provider<LoadedList<List<AppLockEntry>>> appsProvider;

    static {
        // Because this is true, none of the constructor's null checks throws.
        $assertionsOff = true;
    }

    private ManageAppsFragmentMembersInjector(MembersInjector<BaseFragment> parentInjector,
            Provider<Bus> busProvider, Provider<LoadedList<List<AppLockEntry>>> appsProvider) {

        if (!$assertionsOff && parentInjector == null) {
            throw new AssertionError();
        } else {
            this.parentInjector = parentInjector;
            if (!$assertionsOff && busProvider == null) {
                throw new AssertionError();
            } else {
                this.busProvider = busProvider;
                if (!$assertionsOff && appsProvider == null) {
                    throw new AssertionError();
                } else {
                    this.appsProvider = appsProvider;
                }
            }
        }
    }

    public static MembersInjector<ManageAppsFragment> create(MembersInjector<BaseFragment> parentInjector
            , Provider<Bus> busProvider, Provider<LoadedList<List<AppLockEntry>>> appsProvider) {

        return new ManageAppsFragmentMembersInjector(parentInjector, busProvider, appsProvider);
    }

    public final void injectMembers(Object instance) {
        // Any other type fails here with ClassCastException, and a null instance passes the cast
        // only to hit the NullPointerException below.
        ManageAppsFragment fragment = (ManageAppsFragment)instance;
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass fields are set before eventBus and appsLoader.
            this.parentInjector.injectMembers(fragment);
            fragment.eventBus = this.busProvider.get();
            fragment.appsLoader = this.appsProvider.get();
        }
    }
}
