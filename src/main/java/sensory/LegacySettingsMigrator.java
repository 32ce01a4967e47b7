/*
 * Moves settings from the old AppLocker storage into an AppLockRepository. hasLegacySettings tells
 * whether the old settings file exists. migrateToRepository copies the protection flag, one user
 * and the locked apps, and deleteLegacySettings removes the old file. Nothing here writes to the
 * repository's database.
 */
package sensory;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.model.db.MigrationFailedException;
import com.veldenia.vvlock.model.old.App;
import com.veldenia.vvlock.model.old.AppLocker;
import com.veldenia.vvlock.model.old.SettingStorageProvider;
import com.veldenia.vvlock.model.old.User;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LegacySettingsMigrator {
    protected SettingStorageProvider settingsStorage;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private final ProtectionListener protectionStore;
    protected final UserMigration appStore;

    public LegacySettingsMigrator(SettingStorageProvider settingsStorage,
                                  ProtectionListener protectionStore,
                                  UserMigration appStore) {
        this.settingsStorage = settingsStorage;
        this.protectionStore = protectionStore;
        this.appStore = appStore;
    }

    /**
     * True only when the storage, its file and the file on disk all exist.
     */
    public final boolean hasLegacySettings() {
        if ((this.settingsStorage != null)
                && this.settingsStorage.file != null
                && this.settingsStorage.file.exists())
            return true;
        else
            return false;
    }

    /**
     * Needs a non-null settingsStorage; a null file skips deletion and nothing is logged after the
     * first line.
     */
    public final void deleteLegacySettings() {
        logger.debug("deleting old settings file {}", settingsStorage);
        boolean result = this.settingsStorage.file != null
                && this.settingsStorage.file.delete();
        if(result)
            logger.debug("old settings file deleted");
    }

    public final AppLockRepository migrateToRepository(AppLockRepository store)
            throws MigrationFailedException {
        logger.debug("migrating data");
        final AppLocker appLocker = AppLocker.getInstance(settingsStorage);

        protectionStore.onProtectionChanged(appLocker.isGlobalLockEnabled());

        // Picks the default user, else the first of all users, else a newly created Admin user.
        User defaultUser = appLocker.getDefaultUser();
        if (defaultUser == null) {
            final List<User> allUsers = appLocker.getAllUsers(true);
            if (allUsers == null || allUsers.size() <= 0) {
                defaultUser = appLocker.createUser("Admin", true, true, true);
            } else {
                defaultUser = allUsers.get(0);
            }
        }
        com.veldenia.vvlock.model.User user = new com.veldenia.vvlock.model.User();
        user.pin = defaultUser.isPin();
        user.password = defaultUser.getPassword();
        user.pattern = defaultUser.getPattern();
        user.userPicPath = defaultUser.getUserPicPath();

        // Enroll folders are migrated and default settings applied only when a backup directory
        // exists for the chosen user's id.
        final File backupUserDir = appStore.backupUserDir(defaultUser.getId());
        if (backupUserDir != null && backupUserDir.exists()) {
            FolderMigration.migrateFolders();
            VVDatabaseHelper.applyDefaultSettings(VVApplication.instance,
                    VVApplication.component,
                    logger);
        }

        // Set directly rather than through setCurrentUser, so no unlock times are reset and the
        // repository lock is not taken.
        store.currentUser = user;
        logger.debug("currentUser {}", "default");
        final Map<String, App> oldLockedApps = appLocker.getLockedApps();
        final Map<String, AppLockEntry> lockedApps = store.lockedApps;
        for(Map.Entry<String, App> entry : oldLockedApps.entrySet()) {
            logger.debug("migrating locked app {}", entry.getKey());
            App oldApp = entry.getValue();
            // The old auth level is stored as is, because normalizeAuthLevel runs only in
            // getEffectiveAuthLevel and setAuthLevel. Entries are keyed by the old map's key.
            AppLockEntry app = new AppLockEntry(oldApp.getPackage(),
                    oldApp.getAuthLevel());
            app.label = oldApp.getLabel();
            lockedApps.put(entry.getKey(), app);
        }
        return store;
    }
}
