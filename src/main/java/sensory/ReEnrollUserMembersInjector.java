/*
 * Dagger members injector for ReEnrollUserActivity. injectMembers first applies the TabbedActivity
 * injector. It then sets the re-enrollment controller, event bus, media store and shared
 * preferences from four providers. Each call reads every provider again, so whether the activity
 * gets shared or new instances depends on those providers. The constructor and create take
 * controller, bus, media store and preferences in that order, which differs from the field
 * declaration order.
 */
package sensory;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.ui.users.ReEnrollUserActivity;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class ReEnrollUserMembersInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = true;
    private final MembersInjector<TabbedActivity> baseInjector;
    private final Provider<Bus> busProvider;
    private final Provider<UserMediaStore> mediaStoreProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<ReenrollmentController> controllerProvider;

    @Override
    public final void injectMembers(Object obj) {
        // Any other type fails this cast with ClassCastException; null passes the cast and is
        // rejected by the explicit check.
        ReEnrollUserActivity reEnrollUserActivity = (ReEnrollUserActivity) obj;
        if (reEnrollUserActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(reEnrollUserActivity);
        // ReEnrollConfirmListener reads this controller to build the phrase fragment, so it must
        // be set before that dialog is confirmed.
        reEnrollUserActivity.reenrollmentController = this.controllerProvider.get();
        reEnrollUserActivity.eventBus = this.busProvider.get();
        reEnrollUserActivity.fileStore = this.mediaStoreProvider.get();
        reEnrollUserActivity.prefs = this.preferencesProvider.get();
    }

    private ReEnrollUserMembersInjector(MembersInjector<TabbedActivity> membersInjector, Provider<ReenrollmentController> provider, Provider<Bus> provider2, Provider<UserMediaStore> provider3, Provider<SharedPreferences> provider4) {
        // $assertionsDisabled is fixed at true, so every condition holds and nulls are stored as
        // given; a null provider fails only when injectMembers calls it.
        if ($assertionsDisabled || membersInjector != null) {
            this.baseInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.controllerProvider = provider;
                if ($assertionsDisabled || provider2 != null) {
                    this.busProvider = provider2;
                    if ($assertionsDisabled || provider3 != null) {
                        this.mediaStoreProvider = provider3;
                        if ($assertionsDisabled || provider4 != null) {
                            this.preferencesProvider = provider4;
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

    public static MembersInjector<ReEnrollUserActivity> create(MembersInjector<TabbedActivity> membersInjector, Provider<ReenrollmentController> provider, Provider<Bus> provider2, Provider<UserMediaStore> provider3, Provider<SharedPreferences> provider4) {
        return new ReEnrollUserMembersInjector(membersInjector, provider, provider2, provider3, provider4);
    }
}
