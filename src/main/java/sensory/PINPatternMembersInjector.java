/*
 * Dagger supplies PINPatternFragment's appLockRepository through this injector. injectMembers
 * hands the fragment to the WizardFragment injector, then reads the repository provider again on
 * each call. create passes its two arguments unchanged to the private constructor.
 */
package sensory;

import com.veldenia.tsapplock.ui.fragments.WizardFragment;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;

import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * Injects PINPatternFragment's repository after the fields of its WizardFragment superclass.
 */
public final class PINPatternMembersInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = true;
    private final MembersInjector<WizardFragment> baseInjector;
    private final Provider<AppLockRepository> repositoryProvider;

    @Override
    public final void injectMembers(Object obj) {
        // Any other type fails this cast with ClassCastException; null passes the cast and is
        // rejected by the explicit check.
        PINPatternFragment pINPatternFragment = (PINPatternFragment) obj;
        if (pINPatternFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(pINPatternFragment);
        pINPatternFragment.appLockRepository = this.repositoryProvider.get();
    }

    private PINPatternMembersInjector(MembersInjector<WizardFragment> membersInjector, Provider<AppLockRepository> provider) {
        // $assertionsDisabled is fixed at true, so both conditions always hold and null arguments
        // are stored as given; a null provider fails only when get is called.
        if ($assertionsDisabled || membersInjector != null) {
            this.baseInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.repositoryProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<PINPatternFragment> create(MembersInjector<WizardFragment> membersInjector, Provider<AppLockRepository> provider) {
        return new PINPatternMembersInjector(membersInjector, provider);
    }
}
