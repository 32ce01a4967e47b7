package sensory;

import android.content.SharedPreferences;

import com.veldenia.tsapplock.ui.widget.DeviceAdminDialogBuilder;

import java.util.Set;

import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * Injects DeviceAdminDialogBuilder's fields after those of its LinkDialogBuilder superclass.
 */
public final class DeviceAdminMembersInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = true;
    private final MembersInjector<LinkDialogBuilder> baseInjector;
    /**
     * policyListeners supplies the admin app set and preferences supplies the repository; the
     * names do not follow the types.
     */
    private final Provider<Set<AppLockEntry>> policyListeners;
    private final Provider<AppLockRepository> preferences;
    private final Provider<SharedPreferences> sharedPrefs;

    @Override
    public final void injectMembers(Object obj) {
        DeviceAdminDialogBuilder deviceAdminDialogBuilder = (DeviceAdminDialogBuilder) obj;
        if (deviceAdminDialogBuilder == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, then the three fields the dialog builder adds.
        this.baseInjector.injectMembers(deviceAdminDialogBuilder);
        deviceAdminDialogBuilder.adminApps = this.policyListeners.get();
        deviceAdminDialogBuilder.deviceAdmin = this.preferences.get();
        deviceAdminDialogBuilder.prefs = this.sharedPrefs.get();
    }

    /**
     * Argument order (admin apps, repository, shared preferences) must match the caller of create;
     * the null checks never fire while $assertionsDisabled is true.
     */
    private DeviceAdminMembersInjector(MembersInjector<LinkDialogBuilder> membersInjector, Provider<Set<AppLockEntry>> provider, Provider<AppLockRepository> provider2, Provider<SharedPreferences> provider3) {
        if ($assertionsDisabled || membersInjector != null) {
            this.baseInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.policyListeners = provider;
                if ($assertionsDisabled || provider2 != null) {
                    this.preferences = provider2;
                    if ($assertionsDisabled || provider3 != null) {
                        this.sharedPrefs = provider3;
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
     * The only way to build this injector.
     */
    public static MembersInjector<DeviceAdminDialogBuilder> create(MembersInjector<LinkDialogBuilder> membersInjector, Provider<Set<AppLockEntry>> provider, Provider<AppLockRepository> provider2, Provider<SharedPreferences> provider3) {
        return new DeviceAdminMembersInjector(membersInjector, provider, provider2, provider3);
    }
}
