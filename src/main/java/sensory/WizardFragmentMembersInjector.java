/*
 * Injects a WizardFragment. create keeps the BaseFragment injector and a Bus provider, and
 * injectMembers fills the bus field after the base injection. GetReadyFragmentMembersInjector
 * takes a WizardFragment injector as its parent.
 */
package sensory;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.ui.fragments.WizardFragment;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class WizardFragmentMembersInjector implements MembersInjector {

    private static final boolean $assertionsOff;
    private final MembersInjector<BaseFragment> parentInjector;
    private final Provider<Bus> busProvider;

    static {
        // Always true, so none of the constructor's null checks throws.
        $assertionsOff = true;
    }

    private WizardFragmentMembersInjector(MembersInjector<BaseFragment> parentInjector,
            Provider<Bus> busProvider) {

        if (!$assertionsOff && parentInjector == null) {
            throw new AssertionError();
        } else {
            this.parentInjector = parentInjector;
            if (!$assertionsOff && busProvider == null) {
                throw new AssertionError();
            } else {
                this.busProvider = busProvider;
            }
        }
    }

    public static MembersInjector<WizardFragment> create(MembersInjector<BaseFragment> parentInjector,
            Provider<Bus> busProvider) {

        return new WizardFragmentMembersInjector(parentInjector, busProvider);
    }

    /**
     * Throws ClassCastException for other types. BaseFragment members are injected first, and then
     * the bus provider fills bus.
     */
    public final void injectMembers(Object instance) {
        WizardFragment fragment = (WizardFragment)instance;
        // A null instance survives the cast and is rejected here with a NullPointerException.
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.parentInjector.injectMembers(fragment);
            fragment.bus = this.busProvider.get();
        }
    }
}
