/*
 * Supplies the application's object graph to Dagger. Each @Provides method builds or returns one
 * dependency, and Dagger feeds the results of some methods into the parameters of others. The
 * constructor captures the application and an event bus. The application then serves as the
 * context, the preferences source and the database helper's owner for most providers.
 * Preference-backed values such as the unlock period and the adapted face count are read again on
 * every injection. Building the app repository may first migrate legacy settings into the
 * database, so that provider has side effects.
 */
package sensory;

import android.content.Context;
import android.content.SharedPreferences;

import com.byoutline.cachedfield.FieldState;
import com.byoutline.cachedfield.cachedendpoint.EndpointState;
import com.google.common.util.concurrent.MoreExecutors;
import com.j256.ormlite.dao.Dao;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.SortedAppsLoadedEvent;
import com.veldenia.tsapplock.events.SortedAppsLoadingFailedEvent;
import com.veldenia.tsapplock.managers.WizardFlowManager;
import com.veldenia.tsapplock.model.AppUnlockPeriod;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.model.db.MigrationFailedException;
import com.veldenia.vvlock.model.old.SettingStorageProvider;
import com.veldenia.vvlock.preference.Pref;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger module for app-wide objects. No method here carries a scope annotation, so each injection
 * runs its method again and most build a new object. provideContext, provideBus
 * and provideLockStateStore hand back existing instances instead.
 */
public final class AppModule2 {
    private final VVApplication application;
    private final Bus bus;

    public AppModule2(VVApplication application, Bus bus) {
        this.application = application;
        this.bus = bus;
    }

    /**
     * Queries the repository for installed apps on every call. provideSortedApps also calls it
     * directly from inside its loader, not through injection.
     */
    @Provides protected Set<AppLockEntry> provideApps(final AppLockRepository store) {
        return store.getInstalledApps(application);
    }

    @Provides LoadedList<List<AppLockEntry>> provideSortedApps(final AppLockRepository store,
                                                               final Comparator<AppLockEntry> ordering) {
        // Fetching and sorting both happen inside the source lambda, so every load re-queries the
        // installed apps and orders them with the injected comparator. The builder gets one event
        // object for success and one for failure.
        return CachedFields.builder()
                .source(() -> {
                    final List<AppLockEntry> newArrayList = new ArrayList<>(
                            provideApps(store));
                    // The set is copied into a list because Collections.sort needs a List; the set
                    // itself is left unordered.
                    Collections.sort(newArrayList, ordering);
                    return newArrayList;
                })
                .withLoadedEvent(new SortedAppsLoadedEvent())
                .withFailedEvent(new SortedAppsLoadingFailedEvent())
                .build();
    }

    @Provides Comparator<AppLockEntry> provideComparator() {
        return new RecordOrder();
    }

    @Provides WizardFlowManager provideWizardFlowManager() {
        return new WizardFlowManager();
    }

    @Provides
    Bus provideSecurityCheckBus() {
        // This bus is separate from the injected app bus, and ThreadEnforcer.ANY lets it accept
        // posts from any thread.
        return new Bus(ThreadEnforcer.ANY, "Security Check");
    }

    @Provides
    Picasso providePicasso() {
        // Each injection builds a new Picasso with the PackageIconLoader handler added to its
        // request handlers.
        PackageIconLoader appLockIcons = new PackageIconLoader(application);
        return new Picasso.Builder(application)
                .addRequestHandler(appLockIcons)
                .build();
    }

    @Provides
    long provideCurrentTimeMillis() {
        // The injected value is the time of injection and does not advance afterwards.
        return System.currentTimeMillis();
    }

    @Provides
    boolean provideProtectionEnabled(final BooleanTask<Boolean, Void> prefField) {
        // The endpoint state is converted to a field state so it can be compared with NOT_LOADED.
        // A load starts only when nothing has been loaded yet, and the value is read right after.
        if (EndpointState.toFieldState(prefField.endpoint.getStateAndValue().getState()) == FieldState.NOT_LOADED) {
            prefField.load();
        }
        return prefField.valueProvider.get();
    }

    @Provides
    SecurityCheckGate provideSecurityCheckGate(final GracePeriodTracker gracePeriodTracker, final SecurityLauncher securityLauncher) {
        return new SecurityCheckGate(gracePeriodTracker, securityLauncher);
    }

    @Provides
    SecurityLauncher provideSecurityLauncher() {
        return new SecurityActivityLauncher();
    }

    @Provides
    ExpiringFlag provideLongTimeout() {
        // 20000 ms is 20 seconds. The three ExpiringFlag providers differ only in this duration.
        return new ExpiringFlag(20000L);
    }

    @Provides
    ExpiringFlag provideMediumTimeout() {
        // 5 seconds.
        return new ExpiringFlag(5000L);
    }

    @Provides
    ExpiringFlag provideShortTimeout() {
        // 3 seconds.
        return new ExpiringFlag(3000L);
    }

    @Provides
    Context provideContext() {
        return application;
    }

    @Provides
    AdvancedSettings provideAdvancedSettings(SharedPreferences sharedPrefs) {
        // Settings are parsed from preferences afresh on each injection.
        return AdvancedSettingsPresenter.readSettings(sharedPrefs);
    }

    @Provides
    BooleanTask<AdvancedSettings, Void> provideCachedAppSettings(Provider<AdvancedSettings> advancedSettingsProvider) {
        // It takes a Provider instead of the value, so settings are read whenever the cached field
        // loads rather than once when this method runs.
        return (BooleanTask<AdvancedSettings, Void>) new CachedFieldBuilder<AdvancedSettings, Void>()
                .source(() -> advancedSettingsProvider.get())
                .withoutEvents()
                .build();
    }

    @Provides
    BooleanTask<Boolean, Void> provideUsageStatsEnabled(final Context context) {
        // The permission is checked when the field loads, not when this provider runs.
        return cacheFieldState(() -> PermissionUtils.hasUsageStatsPermission(context));
    }

    @Provides
    AppUnlockTimeout provideUnlockPeriod(final SharedPreferences prefs) {
        // A missing preference yields 0, which selects the first AppUnlockPeriod constant.
        final int idx =
                prefs.getInt(Pref.APP_UNLOCK_PERIOD_ENUM_IDX.getValue(), 0);
        // The stored number is used as an index into the enum's declaration order. A value outside
        // that range throws ArrayIndexOutOfBoundsException.
        final AppUnlockPeriod unlockPeriod = AppUnlockPeriod.values()[idx];
        return new AppUnlockTimeout(unlockPeriod);
    }

    @Provides
    int provideUnlockPeriodIndex(final SharedPreferences prefs) {
        // Index of the selected AppUnlockPeriod.
        return prefs.getInt(Pref.APP_UNLOCK_PERIOD_ENUM_IDX.getValue(), 0);
    }

    @Provides
    long provideUnlockPeriodMillis(final SharedPreferences prefs) {
        // Yields 0 ms when the preference was never written.
        return prefs.getLong(Pref.APP_UNLOCK_PERIOD_IN_MILIS.getValue(), 0L);
    }

    /**
     * Shared builder for event-less cached fields wrapping a single source; the built field is
     * cast to BooleanTask.
     */
    private static <RETURN_TYPE> BooleanTask<RETURN_TYPE, Void> cacheFieldState(FieldSource<RETURN_TYPE, Void> source) {
        return (BooleanTask<RETURN_TYPE, Void>) new CachedFieldBuilder<RETURN_TYPE, Void>()
                .source(source)
                .withoutEvents()
                .build();
    }

    @Provides
    BooleanTask<Boolean, Void> provideLauncherEnabled(final Context context) {
        // Whether this app is the default home is evaluated at load time.
        return cacheFieldState(() -> AppUtils.isDefaultHome(context));
    }

    @Provides
    BooleanTask<Boolean, Void> provideDeviceAdminEnabled(final Context context) {
        return cacheFieldState(() -> PermissionUtils.isDeviceAdminActive(context));
    }

    @Provides protected AppLockResetter provideAppLockResetter(Dao<User, String> userDao,
                                                              Dao<AppLockEntry, String> appDao,
                                                              VVEventLogger logger,
                                                              File enrollmentDir,
                                                              Picasso picasso) {
        // The application fills two separate constructor parameters.
        return new AppLockResetter(application, application,
                userDao, appDao, logger, enrollmentDir, picasso);
    }

    @Provides
    Bus provideBus() {
        return bus;
    }

    @Provides protected SharedPreferences provideSharedPreferences() {
        // Preferences come from the application's own getPreferences.
        return application.getPreferences();
    }

    @Provides VVDatabaseHelper provideDatabaseHelper() {
        // With no scope, every injection of a DAO that asks for a helper gets a newly built one.
        return new VVDatabaseHelper(application);
    }

    @Provides Dao<User, String> provideUserDao(final VVDatabaseHelper databaseHelper) {
        return getDao(User.class, databaseHelper);
    }

    @Provides Dao<AppLockEntry, String> provideAppDao(final VVDatabaseHelper databaseHelper) {
        return getDao(AppLockEntry.class, databaseHelper);
    }

    @Provides BooleanTask<Boolean, Void> provideGlobalProtectionStatus(final SharedPreferences preferences) {
        // The direct executor runs work on the calling thread, so the load below completes before
        // the field is returned.
        final BooleanTask<Boolean, Void> prefField = (BooleanTask<Boolean, Void>) new CachedFieldBuilder<Boolean, Void>()
                .source(new GlobalProtectionStatusSupplier(preferences))
                .withoutEvents()
                .withExecutor(MoreExecutors.directExecutor())
                .build();
        // Loading here means callers receive a field that already holds the stored flag.
        prefField.load();
        return prefField;
    }

    @Provides ProtectionListener provideProtectionListener(final SharedPreferences prefs,
                                                             final BooleanTask<Boolean, Void> prefField) {
        return new GlobalProtectionStore(prefs, prefField);
    }

    @Provides VVEventLogger provideEventLogger() {
        return new MixpanelEventLogger(application);
    }

    @Provides protected AppLockRepository provideAppStore(final ProtectionListener settingStore,
                                                          final UserMigration storage,
                                                          final Dao<User, String> userDao,
                                                          final Dao<AppLockEntry, String> appLockDao) {
        // The migrator reads legacy storage through the application context and writes through the
        // protection listener and the user migration.
        final LegacySettingsMigrator migrator = new LegacySettingsMigrator(
                SettingStorageProvider.fromContext(application), settingStore, storage);
        final AppLockRepository store = new AppLockRepository(userDao, appLockDao);

        // Legacy settings are deleted only after the repository saves successfully, so a failed
        // save leaves them in place and the next injection tries the migration again.
        if (migrator.hasLegacySettings()) {
            try {
                migrator.migrateToRepository(store);
                if (store.saveToDatabase()) {
                    migrator.deleteLegacySettings();
                }
            } catch (MigrationFailedException e) {
                // On failure the store is returned as it stands, neither saved nor reloaded from
                // the database.
                VVDatabaseHelper.reportUpgradeFailure(application, e, 0, 6);
            }
        } else {
            // Without legacy data, the repository fills itself from the database.
            store.reloadFromDatabase();
        }
        return store;
    }

    @Provides UserMigration provideUserMigration(File legacyEnrollDir) {
        // Legacy enrollments sit under a user directory named "default".
        final UserDirectory dir = new UserDirectory(legacyEnrollDir, "default");
        return new UserMigration(dir);
    }

    @Provides EnrollmentBackup provideEnrollmentBackup(File enrollmentDir) {
        return new EnrollmentBackup(enrollmentDir);
    }

    @Provides protected UserMediaStore provideUserMediaStore(File enrollmentDir) {
        return new UserMediaStore(enrollmentDir);

    }

    @Provides File provideEnrollDir() {
        new EnrollmentRequest(application);
        return EnrollmentRequest.getTrulySecureDir(application);
    }

    @Provides File provideLegacyEnrollDir() {
        // getDir creates the directory if it does not exist, and MODE_PRIVATE limits it to this
        // app.
        return application.getDir("enrollments", Context.MODE_PRIVATE);
    }

    @Provides Migrator provideEnrollmentMigrator(final SharedPreferences storage) {
        return new EnrollmentMigrator(application, storage);
    }

    @Provides InitOnce provideInitOnce(final Migrator source) {
        return new InitOnce(source);
    }

    @Provides UnlockPhrasePresenterFactory provideUnlockPhrasePresenterFactory(final Bus bus) {
        return new UnlockPhrasePresenterFactory(new AudioPlayer(), bus);
    }

    @Provides AuthenticationRequest provideAuthenticationRequest() {
        return new AuthenticationRequest(application);
    }

    @Provides
    int provideAdaptedFaceCount(final SharedPreferences store) {
        // Yields 0 when the preference is absent.
        return store.getInt(Pref.ENROLLMENT_FACE_ADAPTED_COUNT.getValue(), 0);
    }

    /**
     * Generic so each caller gets the DAO type it declares. SQLException is rethrown as an
     * unchecked IllegalStateException that names the class, so injection fails immediately.
     */
    private static <D extends Dao<T, ?>, T> D getDao(Class<T> clazz, VVDatabaseHelper databaseHelper) {
        D userDao;
        try {
            userDao = databaseHelper.getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to create Dao for class:" + clazz, e);
        }
        return userDao;
    }

    @Provides LockStateStore provideLockStateStore(AppLockRepository appStore) {
        // Returns the given repository itself as the LockStateStore rather than building another
        // store.
        return appStore;
    }
}
