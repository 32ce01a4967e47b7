/*
 * Sets the injectable fields of a ChangeAltActivity for Dagger. create stores a base injector for
 * the TabbedActivity fields and a logger provider. injectMembers runs the base injector first,
 * then assigns a VVEventLogger from the provider, so superclass fields are filled before the
 * subclass field. The provider is asked again on every injection.
 */
package sensory;

import com.veldenia.tsapplock.ui.users.ChangeAltActivity;
import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class ChangeAltMembersInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = true;
    private final MembersInjector<TabbedActivity> baseInjector;
    private final Provider<VVEventLogger> eventLogger;

    @Override
    public final void injectMembers(Object obj) {
        // Any other type fails this cast with ClassCastException; null passes the cast and is then
        // rejected by the explicit check.
        ChangeAltActivity changeAltActivity = (ChangeAltActivity) obj;
        if (changeAltActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(changeAltActivity);
        changeAltActivity.eventLogger = this.eventLogger.get();
    }

    private ChangeAltMembersInjector(MembersInjector<TabbedActivity> membersInjector, Provider<VVEventLogger> provider) {
        if ($assertionsDisabled || membersInjector != null) {
            this.baseInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.eventLogger = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<ChangeAltActivity> create(MembersInjector<TabbedActivity> membersInjector, Provider<VVEventLogger> provider) {
        return new ChangeAltMembersInjector(membersInjector, provider);
    }
}
