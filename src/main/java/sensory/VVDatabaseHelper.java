/*
 * SQLite helper for the lock database. It creates the user and app-lock tables, turns on foreign
 * keys when a connection opens, and upgrades in steps keyed to the old version. Each step runs for
 * every old version below its threshold: recreate tables (below 6), migrate users (below 7), move
 * folders and the logging preference (below 8), apply default settings (below 9). A failed
 * migration drops and recreates the tables, shows a notification, queues an upgrade-failure event
 * and ends the upgrade early.
 */
package sensory;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.model.db.MigrationFailedException;
import com.veldenia.vvlock.preference.Pref;

import java.io.IOException;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VVDatabaseHelper extends OrmLiteSqliteOpenHelper {
  /**
   * Raising this number makes the platform call onUpgrade with the old and new values.
   */
  private static final int DB_VERSION = 9;

  private Logger logger = LoggerFactory.getLogger(getClass());
  private final Context context;

	public VVDatabaseHelper(Context context) {
		super(context, "vvlock.db", null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
    if (!db.isReadOnly()) {
      // Foreign keys are a setting for each connection, so they are turned on at every open. A
      // read-only handle can't take the change, so it is skipped.
      db.execSQL("PRAGMA foreign_keys=ON;");
    }
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
      createTables(connectionSource);
    } catch (SQLException e) {
      // onCreate can't throw checked exceptions, so SQL errors are wrapped.
      throw new RuntimeException(e);
    }
  }

  private static void createTables(ConnectionSource cs)
      throws SQLException {
    TableUtils.createTable(cs, User.class);
    // User is created before AppLockEntry, which may reference it through a foreign key.
    TableUtils.createTable(cs, AppLockEntry.class);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion,
                        int newVersion) {
    // Example: upgrading from version 5 recreates the tables, migrates users, moves folders and
    // then applies the defaults. Upgrading from 8 only applies the defaults.
    if (oldVersion < 6) {
      dropAndRecreateTables(cs);
    }
    final AppComponent2 component = VVApplication.component;
    final SharedPreferences prefs = component.getSharedPreferences();

    if (oldVersion < 7) {
      try {
        final UserMigration migration = component.getUserMigration();
        final Dao<User,String> userDao = component.getUserDao();
        migration.migrateUsers(connectionSource, userDao);
      } catch (MigrationFailedException e) {
        handleUpgradeFailure(cs, oldVersion, newVersion, e);
        // Return skips the later steps because the tables were just rebuilt empty.
        return;
      }
    }
    if (oldVersion < 8) {
      try {
        FolderMigration.migrateFolders();
        migrateLoggingPref(prefs);
      } catch (MigrationFailedException e) {
        handleUpgradeFailure(cs, oldVersion, newVersion, e);
        return;
      }
    }
    if (oldVersion < 9) {
      // Runs even when the earlier steps were skipped, so 8-to-9 upgrades also get the defaults.
      applyDefaultSettings(context, component, logger);
    }
  }

  public static void applyDefaultSettings(final Context context,
                                          final AppComponent2 component,
                                          final Logger logger) {
    final SharedPreferences prefs = component.getSharedPreferences();
    final String altUnlockDefault = context.getString(R.string.hello_blue_genie);
    // Each preference is applied on its own, so an early write survives if a later step throws.
    prefs.edit().putString(Pref.ALT_UNLOCK_PHRASE.getValue(), altUnlockDefault).apply();
    migrateLoggingPref(prefs);
    prefs.edit().putBoolean(Pref.SHOW_ENROLL_SUCCESS_DIALOG.getValue(), true).apply();
    try {
      component.getUserMediaStore().copyToMainEnrollImage();
    } catch (IOException e) {
      // A missing enrollment image is expected for users who have not enrolled, so it is logged
      // rather than failing the upgrade.
      logger.debug("Failed to copy default user image outside of enroll folder, "
          + "it is possible that user just did not enroll yet.", e);
    }
  }

  /**
   * Copies global enable logging switch value from the old logging
   * preference, defaulting to enabled.
   * @param prefs The app shared preferences
   */
  private static void migrateLoggingPref(final SharedPreferences prefs) {
    // The old key takes priority over the new one; with neither present, logging defaults to
    // enabled. The result is always written back under the new key.
    final String oldLog = "log_global_switcher";
    final boolean enabled;
    if (prefs.contains(oldLog)) {
      enabled = prefs.getBoolean(oldLog, true);
    }
    else if (prefs.contains(Pref.LOGGING_ENABLED.getValue())) {
      enabled = prefs.getBoolean(Pref.LOGGING_ENABLED.getValue(), true);
    }
    else {
      enabled = true;
    }
    prefs.edit()
      .putBoolean(Pref.LOGGING_ENABLED.getValue(), enabled)
      .apply();
  }

  private void handleUpgradeFailure(final ConnectionSource cs, final int oldVersion, final int newVersion, final MigrationFailedException error){
    // The tables are recreated first so the app has a usable schema, then the user is notified and
    // the failure is reported.
    dropAndRecreateTables(cs);
    final AppNotificationBuilder nb = VVApplication.component.getAppNotificationBuilder();
    nb.show();
    reportUpgradeFailure(context, error, oldVersion, newVersion);
  }

  /**
   * @param context app context
   * @param error The migration error that caused failure
   * @param oldVersion old db version
   * @param newVersion new db version
   */
  public static void reportUpgradeFailure(final Context context,
                                           final MigrationFailedException error,
                                           final int oldVersion,
                                           final int newVersion) {
    // The event logger is created lazily because this can run during upgrade, before it has been
    // set up.
    if (EventLoggerHolder.logger == null) {
      EventLoggerHolder.logger = new MixpanelEventLogger(context);
    }
    VVEventLogger logger = EventLoggerHolder.logger;
    final SharedPreferences prefs = VVApplication.component.getSharedPreferences();

    final VersionUpgradeEvents.AppVersion appVersion = VersionUpgradeEvents.getCurrentAppVersion(context);
    // The current version code is passed to loadLastVersion.
    final VersionUpgradeEvents.AppVersion lastVersion = VersionUpgradeEvents.loadLastVersion(prefs, appVersion.versionCode);

    final String newVerName = appVersion.versionName;

    final LoggedEvent evt = new LoggedEvent(VVEventType.UPGRADE);
    evt.addAttribute("newVersionName", newVerName);
    VersionUpgradeEvents.addOldVersionInfo(lastVersion, evt);

    evt.addAttribute("oldDbVersion", oldVersion);
    evt.addAttribute("newDbVersion", newVersion);
    final String errorName = "db_upgrade_failed";
    // The failure tag and the cause from the error are added to the event before it is queued.
    VersionUpgradeEvents.addFailureInfo(error, evt, errorName);
    logger.queueEvent(evt);
  }

  private static void dropAndRecreateTables(final ConnectionSource cs) {
    try {
      // The true argument ignores drop errors, so a table that is missing does not stop the
      // rebuild.
      TableUtils.dropTable(cs, User.class, true);
      TableUtils.dropTable(cs, AppLockEntry.class, true);

      // after we dropped the tables, now we recreate them
      createTables(cs);
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void close() {
    super.close();
  }

}
