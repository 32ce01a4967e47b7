/*
 * Persistent lock record for one app, stored by ORMLite in the app table and keyed by package
 * name. Auth levels pass through normalizeAuthLevel, which folds the five levels into fewer.
 * Equality and hashing use only the package name, so sets and maps keep one entry per app.
 */
package sensory;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.veldenia.vvlock.model.AuthLevel;

import javax.annotation.Nonnull;

@DatabaseTable(tableName = "app")
public final class AppLockEntry {
    @DatabaseField(columnName = "label")
    public String label = null;

    @DatabaseField(id = true, unique = true, columnName = "package")
    // This is the primary key for this class.
    // It contains the package name of the app.
    public String packageName;

    @DatabaseField(dataType = DataType.ENUM_INTEGER, columnName = "auth_level", defaultValue = "0")
    AuthLevel authLevel = AuthLevel.NONE;

    /**
     * Has no DatabaseField annotation, so it is never persisted; a loaded entry starts at 0, and
     * the repository's clear() sets it back to 0.
     */
    public long lastUnlockTime = 0;

    @SuppressWarnings("UnusedDeclaration")
    public AppLockEntry() {
    }

    public AppLockEntry(String packageName, AuthLevel authLevel) {
        this.packageName = packageName;
        this.authLevel = authLevel;
    }

    public boolean isLockEnabled() {
        return authLevel != null && authLevel != AuthLevel.NONE;
    }

    public AuthLevel getEffectiveAuthLevel() {
        if (authLevel == null)
            return AuthLevel.NONE;
        return normalizeAuthLevel(authLevel);
    }

    /**
     * Maps LOWEST to LOW and both HIGH and HIGHEST to MEDIUM; every other value passes through.
     * For example, HIGHEST becomes MEDIUM while LOW stays LOW.
     */
    static AuthLevel normalizeAuthLevel(@Nonnull AuthLevel authLevel) {

        if (authLevel == AuthLevel.LOWEST)
            return AuthLevel.LOW;

        if (authLevel == AuthLevel.HIGH || authLevel == AuthLevel.HIGHEST)
            return AuthLevel.MEDIUM;

        return authLevel;
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppLockEntry that = (AppLockEntry)o;

        // Only packageName is compared, matching hashCode, so two entries with different labels or
        // levels but the same package are equal.
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return packageName;
    }
}
