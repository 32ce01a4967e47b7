/*
 * Injects GetReadyWizardFragment. create takes the WizardFragment injector and a
 * GetReadyFragmentModel provider, and injectMembers runs the WizardFragment injector before
 * setting the fragment's model.
 */
package sensory;

import com.veldenia.tsapplock.model.GetReadyFragmentModel;
import com.veldenia.tsapplock.ui.fragments.WizardFragment;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class GetReadyFragmentMembersInjector implements MembersInjector {

    private static final boolean $assertionsOff;
    private final MembersInjector<WizardFragment> parentInjector;
    private final Provider<GetReadyFragmentModel> modelProvider;

    static {
        // Always true, so the constructor stores null dependencies without throwing.
        $assertionsOff = true;
    }

    private GetReadyFragmentMembersInjector(MembersInjector<WizardFragment> parentInjector,
            Provider<GetReadyFragmentModel> modelProvider) {

        if (!$assertionsOff && parentInjector == null) {
            throw new AssertionError();
        } else {
            this.parentInjector = parentInjector;
            if (!$assertionsOff && modelProvider == null) {
                throw new AssertionError();
            } else {
                this.modelProvider = modelProvider;
            }
        }
    }

    /**
     * Typed for GetReadyWizardFragment, while the parent injector is typed for its superclass
     * WizardFragment.
     */
    public static MembersInjector<GetReadyWizardFragment> create(MembersInjector<WizardFragment> parent,
            Provider<GetReadyFragmentModel> model) {

        return new GetReadyFragmentMembersInjector( parent, model );
    }

    public final void injectMembers(Object instance) {
        GetReadyWizardFragment fragment = (GetReadyWizardFragment)instance;
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.parentInjector.injectMembers(fragment);
            // The model is set only after all superclass fields have been injected.
            fragment.model = this.modelProvider.get();
        }
    }
}
