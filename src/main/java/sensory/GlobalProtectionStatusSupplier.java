package sensory;

import android.content.SharedPreferences;

import com.veldenia.vvlock.preference.Pref;

/**
 * Reads the stored global protection flag on every get as a cached-field source, returning false
 * when the preference has never been set.
 */
final class GlobalProtectionStatusSupplier implements FieldSource<Boolean, Void> {
    private final SharedPreferences prefs;

    @Override
    public final Boolean get() {
        return prefs.getBoolean(Pref.GLOBAL_PROTECTION_STATUS.getValue(), false);
    }

    GlobalProtectionStatusSupplier(final SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
