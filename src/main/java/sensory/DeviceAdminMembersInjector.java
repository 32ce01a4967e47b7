/*
 * Dagger members injector for DeviceAdminDialogBuilder. injectMembers first applies the
 * LinkDialogBuilder injector for the superclass fields. It then sets the admin app set, the app
 * lock repository and the shared preferences from their providers. Every provider is asked again
 * on each call, so the builder gets whatever instance each provider returns at that moment. create
 * is the only entry point, and its argument order (set, repository, preferences) decides which
 * provider fills which field.
 */
package sensory;

import android.content.SharedPreferences;

import com.veldenia.tsapplock.ui.widget.DeviceAdminDialogBuilder;

import java.util.Set;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class DeviceAdminMembersInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = true;
    private final MembersInjector<LinkDialogBuilder> baseInjector;
    private final Provider<Set<AppLockEntry>> adminAppsProvider;
    private final Provider<AppLockRepository> repositoryProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    @Override
    public final void injectMembers(Object obj) {
        // A non-DeviceAdminDialogBuilder argument fails this cast with ClassCastException; null
        // passes the cast and is rejected by the check below.
        DeviceAdminDialogBuilder deviceAdminDialogBuilder = (DeviceAdminDialogBuilder) obj;
        if (deviceAdminDialogBuilder == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(deviceAdminDialogBuilder);
        deviceAdminDialogBuilder.adminApps = this.adminAppsProvider.get();
        deviceAdminDialogBuilder.appLockRepository = this.repositoryProvider.get();
        deviceAdminDialogBuilder.prefs = this.preferencesProvider.get();
    }

    private DeviceAdminMembersInjector(MembersInjector<LinkDialogBuilder> membersInjector, Provider<Set<AppLockEntry>> provider, Provider<AppLockRepository> provider2, Provider<SharedPreferences> provider3) {
        // $assertionsDisabled is fixed at true, so every condition holds and null arguments are
        // stored as given; a null provider only fails when injectMembers calls get on it.
        if ($assertionsDisabled || membersInjector != null) {
            this.baseInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.adminAppsProvider = provider;
                if ($assertionsDisabled || provider2 != null) {
                    this.repositoryProvider = provider2;
                    if ($assertionsDisabled || provider3 != null) {
                        this.preferencesProvider = provider3;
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

    public static MembersInjector<DeviceAdminDialogBuilder> create(MembersInjector<LinkDialogBuilder> membersInjector, Provider<Set<AppLockEntry>> provider, Provider<AppLockRepository> provider2, Provider<SharedPreferences> provider3) {
        return new DeviceAdminMembersInjector(membersInjector, provider, provider2, provider3);
    }
}
