/*
 * Stores the global protection flag in shared preferences, then notifies an observable value, so
 * observers read the already-stored flag.
 */
package sensory;

import android.content.SharedPreferences;

import com.veldenia.vvlock.preference.Pref;

public final class GlobalProtectionStore implements ProtectionListener {
    private final SharedPreferences preferences;
    private final ObservableValue<Boolean, Void> listener;

    public GlobalProtectionStore(SharedPreferences preferences,
                                 ObservableValue<Boolean, Void> listener) {
        this.listener = listener;
        this.preferences = preferences;
    }

    @Override
    public final synchronized void onProtectionChanged(boolean isProtectionActive) {
        // commit() writes synchronously before observers are notified, and the method lock keeps
        // concurrent changes in order.
        preferences.edit().putBoolean(Pref.GLOBAL_PROTECTION_STATUS.getValue(),
                isProtectionActive).commit();
        listener.notifyChanged();
    }
}
