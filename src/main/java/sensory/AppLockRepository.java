/*
 * Holds the in-memory lock state: the current user plus a map from package name to AppLockEntry,
 * loaded from and saved to two ORMLite DAOs. reloadFromDatabase replaces the map with the table
 * contents, and saveToDatabase writes it back through SaveAppsTask. In between, setAuthLevel,
 * clear and setCurrentUser change the state. LegacySettingsMigrator fills currentUser and
 * lockedApps directly.
 */
package sensory;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.j256.ormlite.dao.Dao;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.model.User;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppLockRepository implements LockStateStore {
    private final Dao<User, String> userDao;
    final Dao<AppLockEntry, String> appDao;
    protected volatile User currentUser = null;
    protected final Map<String, AppLockEntry> lockedApps;

    public AppLockRepository(final Dao<User, String> userDao, final Dao<AppLockEntry, String> appDao) {
        this.userDao = userDao;
        this.appDao = appDao;

        lockedApps = new HashMap<>();
    }

    public final synchronized void reloadFromDatabase() {
        try {
            // The user is read by the fixed id "default"; if this query throws, the map keeps its
            // old contents.
            currentUser = userDao.queryForId("default");
            // The map is cleared before the query, so a failing queryForAll leaves it empty rather
            // than stale.
            lockedApps.clear();
            final List<AppLockEntry> oldResults = appDao.queryForAll();
            if (oldResults != null) {
                for (AppLockEntry app : oldResults) {
                    lockedApps.put(app.packageName, app);
                }
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * @return whether everything was written
     */
    public final synchronized boolean saveToDatabase() {
        try {
            // The user is written first, so if the app batch then fails the method returns false
            // although the user row is already stored.
            userDao.createOrUpdate(currentUser);

            final Collection<AppLockEntry> apps = this.lockedApps.values();
            final SaveAppsTask saveAppsTask = new SaveAppsTask(this, apps);
            // The task empties the app table and rewrites every entry in lockedApps, so rows
            // missing from the map are deleted.
            appDao.callBatchTasks(saveAppsTask);
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    public final Set<AppLockEntry> getInstalledApps(Context context) {
        final List<ResolveInfo> infos = AppUtils.getLaunchableApps(context);

        // Entries compare by package name, so several launchable activities of one package
        // collapse into one entry, the first one added.
        final Set<AppLockEntry> result = new HashSet<>(infos.size());
        for (ResolveInfo info : infos) {
            final String packageName = info.activityInfo.applicationInfo.packageName;
            AppLockEntry app;
            // Stored entries are reused, so the result carries their auth level and unlock time;
            // other apps get a fresh entry with NONE.
            if (this.lockedApps.containsKey(packageName)) {
                app = getEntry(packageName);
            } else {
                app = new AppLockEntry(packageName, AuthLevel.NONE);
            }
            AppUtils.loadAppLabel(app, context, info);

            result.add(app);
        }

        return Collections.unmodifiableSet(result);
    }

    public final synchronized void setAuthLevel(AppLockEntry app, AuthLevel authLevel) {
        // When the package is already stored, the stored instance is changed instead of the passed
        // one. A new entry is added only if its normalized level enables locking: LOWEST becomes
        // LOW and is added, while NONE is not. A stored entry set to NONE stays in the map with
        // NONE.
        final boolean alreadyExists = this.lockedApps.containsKey(app.packageName);
        if(alreadyExists) {
            app = getEntry(app.packageName);
        }
        app.authLevel = AppLockEntry.normalizeAuthLevel(authLevel);

        if(!alreadyExists && app.isLockEnabled()) {
            this.lockedApps.put(app.packageName, app);
        }
    }

    @Override
    public final synchronized AppLockEntry getEntry(final String packageName) {
        return this.lockedApps.get(packageName);
    }

    @Override
    public final synchronized void clear() {
        // Only unlock times are reset; entries and their levels stay.
        for (AppLockEntry app : this.lockedApps.values()) {
            app.lastUnlockTime = 0;
        }
    }

    public final synchronized User getCurrentUser() {
        return this.currentUser;
    }

    public static boolean hasEnrollDirUser() {
        final File typicalEnrollDir = new File(VVApplication.component.getEnrollDir(),
                "default");

        return typicalEnrollDir.exists();
    }

    public static boolean hasLegacyEnrollDirUser() {
        final File typicalEnrollDir = new File(VVApplication.component.getLegacyEnrollDir(),
                "default");

        return typicalEnrollDir.exists();
    }

    /**
     * Returns null when this app's own package has no launchable activity among the installed
     * apps.
     */
    public final AppLockEntry getAppForThisPackage(final Context context) {
        final String packageName = context.getApplicationInfo().packageName;
        AppLockEntry appForThisPackage = null;
        for (AppLockEntry app : getInstalledApps(context)) {
            if(app.packageName.equals(packageName)) {
                appForThisPackage = app;
                break;
            }
        }
        return appForThisPackage;
    }

    public final synchronized void setCurrentUser(final User currentUser) {
        // Unlock times are reset whenever the new user is null or differs from the current one;
        // setting the same user keeps them.
        if(currentUser == null || !currentUser.equals(this.currentUser)) {
            this.clear();
        }
        this.currentUser = currentUser;
    }

}
