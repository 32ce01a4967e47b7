/*
 * Injects a MyLockFragment: the BaseFragment injector runs first, then the fragment's userStore is
 * set from the AppLockRepository provider.
 */
package sensory;

import com.veldenia.tsapplock.ui.fragments.MyLockFragment;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class MyLockFragmentMembersInjector implements MembersInjector {

    private static final boolean $assertionsOff;
    private final MembersInjector<BaseFragment> parentInjector;
    private final Provider<AppLockRepository> repositoryProvider;

    static {
        // Set to true for good, so the constructor accepts null dependencies without error.
        $assertionsOff = true;
    }

    private MyLockFragmentMembersInjector(MembersInjector<BaseFragment> parentInjector, Provider<AppLockRepository> repositoryProvider) {
        if (!$assertionsOff && parentInjector == null) {
            throw new AssertionError();
        } else {
            this.parentInjector = parentInjector;
            if (!$assertionsOff && repositoryProvider == null) {
                throw new AssertionError();
            } else {
                this.repositoryProvider = repositoryProvider;
            }
        }
    }

    public static MembersInjector<MyLockFragment> create(MembersInjector<BaseFragment> parentInjector, Provider<AppLockRepository> repositoryProvider) {
        return new MyLockFragmentMembersInjector(parentInjector, repositoryProvider);
    }

    public final void injectMembers(Object instance) {
        // Other types throw ClassCastException here; a null instance passes the cast and is
        // rejected just below.
        MyLockFragment fragment = (MyLockFragment)instance;
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.parentInjector.injectMembers(fragment);
            fragment.userStore = this.repositoryProvider.get();
        }
    }
}
