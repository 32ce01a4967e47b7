/*
 * Implements AppComponent2 by hand-wiring a graph of providers and members injectors from the
 * single AppModule2 held by the builder. The constructor runs initialize once, which assigns every
 * field in dependency order: each factory captures the provider references passed to it at that
 * moment, so a provider has to be assigned before any line that hands it on, or the later factory
 * stores null. Providers wrapped in ScopedProvider keep the first instance they produce and return
 * it to every later caller in this component; the others go back to their factory on each get().
 * The inject methods delegate to the matching injector and the getters call get() on the matching
 * provider, so provided objects are built only when first requested.
 */
package sensory;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ArrayAdapter;

import com.j256.ormlite.dao.Dao;
import com.squareup.otto.Bus;
import com.veldenia.smma.activity.AuthActivity;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.managers.WizardFlowManager;
import com.veldenia.tsapplock.model.GetReadyFragmentModel;
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.adapter.ApplicationAdapter;
import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;
import com.veldenia.tsapplock.ui.adapter.VoiceLibAdapter;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;
import com.veldenia.tsapplock.ui.fragments.EnrollmentLibraryFragment;
import com.veldenia.tsapplock.ui.fragments.ManageAppsFragment;
import com.veldenia.tsapplock.ui.fragments.MyLockFragment;
import com.veldenia.tsapplock.ui.fragments.WizardFragment;
import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;
import com.veldenia.tsapplock.ui.users.ChangeAltActivity;
import com.veldenia.tsapplock.ui.users.ReEnrollUserActivity;
import com.veldenia.tsapplock.ui.widget.DeviceAdminDialogBuilder;
import com.veldenia.tsapplock.ui.wizard.NavigationDrawerFragmentNew;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.model.User;
import com.squareup.picasso.Picasso;

import dagger.internal.MembersInjectors;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

public final class DaggerAppComponent2 implements AppComponent2 {
  /**
   * Assigned late in initialize and unscoped; it feeds the three settings-state tasks and
   * getAppNotificationBuilder.
   */
  private Provider<Context> provideContextProvider;
  private Provider<SharedPreferences> preferencesProvider;
  private Provider<ProtectionListener> protectionListenerProvider;
  private Provider<File> legacyEnrollDirProvider;
  private Provider<UserMigration> userMigrationProvider;
  private Provider<VVDatabaseHelper> provideDatabaseHelperProvider;
  private Provider<Dao<User, String>> userDaoProvider;
  private Provider<Dao<AppLockEntry, String>> provideAppDaoProvider;
  private Provider<AppLockRepository> provideAppStoreProvider;
  /**
   * One of three ExpiringFlag providers; this short one goes only to the security check activity
   * injector, while the long and medium ones back getExpiringFlag and getSecondExpiringFlag.
   */
  private Provider<ExpiringFlag> shortTimeoutFlagProvider;
  private Provider<LockStateStore> lockStateStoreProvider;
  /**
   * Scoped task built from preferences; it feeds the protection listener, the protection-enabled
   * value and the navigation drawer injector.
   */
  private Provider<BooleanTask<Boolean, Void>> globalProtectionStatusProvider;
  /**
   * Unscoped, so each get() derives the value from the status task again; getBoolean and the grace
   * period tracker read it through this provider.
   */
  private Provider<Boolean> protectionEnabledProvider;
  private Provider<Long> unlockPeriodMillisProvider;
  private Provider<Long> currentTimeMillisProvider;
  private Provider<GracePeriodTracker> gracePeriodTrackerProvider;
  private Provider<File> enrollDirProvider;
  private Provider<UserMediaStore> userMediaStoreProvider;
  private Provider<VVEventLogger> eventLoggerProvider;
  /**
   * Each MembersInjector field fills one class's fields; where the supertype injector is
   * MembersInjectors.noOp(), nothing is injected for the superclass.
   */
  private MembersInjector<SecurityCheckActivity> securityCheckActivityMembersInjector;
  private MembersInjector<SessionEventBuilder> sessionEventBuilderMembersInjector;
  private Provider<EnrollmentBackup> enrollmentBackupProvider;
  private Provider<ReenrollmentController> reenrollmentControllerProvider;
  /**
   * Not scoped here: each get() calls the module's bus method, so whether consumers share one
   * instance depends on that method. securityCheckBusProvider is a separate, scoped provider.
   */
  private Provider<Bus> busProvider;
  private MembersInjector<ReEnrollUserActivity> reEnrollUserActivityMembersInjector;
  private Provider<WizardFlowManager> wizardFlowManagerProvider;
  private MembersInjector<StartActivity> startActivityMembersInjector;
  private MembersInjector<ChangeAltActivity> changeAltActivityMembersInjector;
  /**
   * Also serves as the supertype injector of five fragment injectors, and through
   * wizardFragmentMembersInjector of two more.
   */
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private Provider<Comparator<AppLockEntry>> provideComparatorProvider;
  private Provider<LoadedList<List<AppLockEntry>>> provideSortedAppsProvider;
  private MembersInjector<ManageAppsFragment> manageAppsFragmentMembersInjector;
  private MembersInjector<EnrollmentLibraryFragment> enrollmentLibraryFragmentMembersInjector;
  private Provider<GlobalProtectionController> globalProtectionControllerProvider;
  private MembersInjector<NavigationDrawerFragmentNew> navigationDrawerFragmentNewMembersInjector;
  private Provider<SecurityLauncher> securityLauncherProvider;
  private Provider<SecurityCheckGate> securityCheckGateProvider;
  private Provider<ExpiringFlag> longTimeoutFlagProvider;
  private Provider<ExpiringFlag> mediumTimeoutFlagProvider;
  private MembersInjector<SecuredActivity> securedActivityMembersInjector;
  private Provider<Picasso> picassoProvider;
  private MembersInjector<ApplicationAdapter> applicationAdapterMembersInjector;
  private MembersInjector<FaceLibAdapter> faceLibAdapterMembersInjector;
  private MembersInjector<VoiceLibAdapter> voiceLibAdapterMembersInjector;
  private Provider<AdvancedSettings> advancedSettingsProvider;
  private Provider<BooleanTask<AdvancedSettings, Void>> provideCachedAppSettingsProvider;
  private Provider<BooleanTask<Boolean, Void>> usageStatsEnabledProvider;
  private Provider<BooleanTask<Boolean, Void>> deviceAdminEnabledProvider;
  private Provider<BooleanTask<Boolean, Void>> launcherEnabledProvider;
  private Provider<ResetProgressController> resetProgressControllerProvider;
  private Provider<AdvancedSettingsPresenter> advancedSettingsPresenterProvider;
  private MembersInjector<AdvancedSettingsFragment> advancedSettingsFragmentMembersInjector;
  private Provider<Set<AppLockEntry>> provideAppsProvider;
  private MembersInjector<DeviceAdminDialogBuilder> deviceAdminDialogBuilderMembersInjector;
  private MembersInjector<WizardFragment> wizardFragmentMembersInjector;
  private Provider<GetReadyFragmentModel> getReadyFragmentModelProvider;
  private MembersInjector<GetReadyWizardFragment> getReadyWizardFragmentMembersInjector;
  private MembersInjector<MyLockFragment> myLockFragmentMembersInjector;
  private MembersInjector<PINPatternFragment> pinPatternFragmentMembersInjector;
  /**
   * Boxed Integer from preferences; getIntValue unboxes it, so a null value there would throw
   * NullPointerException.
   */
  private Provider<Integer> adaptedFaceCountProvider;
  private MembersInjector<MenuAdapter> menuAdapterMembersInjector;
  private Provider<Bus> securityCheckBusProvider;
  private Provider<AppLockResetter> appLockResetterProvider;
  private Provider<Migrator> enrollmentMigratorProvider;
  private Provider<InitOnce> initOnceProvider;
  private Provider<UnlockPhrasePresenterFactory> unlockPhrasePresenterFactoryProvider;

  /**
   * Public entry point; the byte argument is ignored and only gives this constructor a signature
   * distinct from the private one.
   */
  public DaggerAppComponent2(Builder builder, byte b) {
    this(builder);
  }

  /**
   * The assert runs only when assertions are enabled; otherwise a null builder fails inside
   * initialize at the first builder.appModule read.
   */
  private DaggerAppComponent2(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns an empty Builder; the caller must set appModule before passing it to the constructor,
   * since initialize reads it without a check.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked suppression covers the raw-type double casts that fit MembersInjectors.noOp() to
   * each typed supertype injector parameter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Scoped: one logger for this component, handed to many injectors and factories below and
    // returned by getEventLogger.
    this.eventLoggerProvider =
        ScopedProvider.create(AppModule2_EventLoggerFactory.create(builder.appModule));
    // Scoped preferences instance; the most widely shared provider here, read by getters,
    // injectors and several module factories, so it has to be assigned near the top.
    this.preferencesProvider =
        ScopedProvider.create(AppModule2_PreferencesFactory.create(builder.appModule));
    this.globalProtectionStatusProvider =
        ScopedProvider.create(
            AppModule2_ProvideGlobalProtectionStatusFactory.create(
                builder.appModule, preferencesProvider));
    // Needs preferencesProvider and globalProtectionStatusProvider assigned first. Several later
    // providers, including the global protection and reset progress controllers, take this one in
    // turn.
    this.protectionListenerProvider =
        AppModule2_ProvideProtectionListenerFactory.create(
            builder.appModule, preferencesProvider, globalProtectionStatusProvider);
    // Scoped, so getLegacyEnrollDir and the user migration see the same File instance.
    this.legacyEnrollDirProvider =
        ScopedProvider.create(AppModule2_ProvideLegacyEnrollDirFactory.create(builder.appModule));
    // Unscoped: every get() asks the module for a migration over the legacy directory.
    this.userMigrationProvider =
        AppModule2_ProvideUserMigrationFactory.create(builder.appModule, legacyEnrollDirProvider);
    // Scoped so that both DAO providers below work from one database helper.
    this.provideDatabaseHelperProvider =
        ScopedProvider.create(AppModule2_ProvideDatabaseHelperFactory.create(builder.appModule));
    // Each DAO provider is scoped; the app store and the resetter receive these same two
    // providers.
    this.userDaoProvider =
        ScopedProvider.create(
            AppModule2_UserDaoFactory.create(
                builder.appModule, provideDatabaseHelperProvider));
    this.provideAppDaoProvider =
        ScopedProvider.create(
            AppModule2_ProvideAppDaoFactory.create(
                builder.appModule, provideDatabaseHelperProvider));
    // Combines four providers assigned above: protection listener, user migration, both DAOs. Many
    // injectors and factories below take this repository, so it has to stay ahead of all of them.
    this.provideAppStoreProvider =
        ScopedProvider.create(
            AppModule2_ProvideAppStoreFactory.create(
                builder.appModule,
                protectionListenerProvider,
                userMigrationProvider,
                userDaoProvider,
                provideAppDaoProvider));
    // Scoped store built on the app repository; it is the first input of the grace period tracker.
    this.lockStateStoreProvider =
        ScopedProvider.create(
            AppModule2_ProvideLockStateStoreFactory.create(
                builder.appModule, provideAppStoreProvider));
    this.protectionEnabledProvider =
        AppModule2_ProvideProtectionEnabledFactory.create(
            builder.appModule, globalProtectionStatusProvider);
    // Unscoped: each get() calls the module again. The advanced settings presenter takes this same
    // provider.
    this.unlockPeriodMillisProvider =
        AppModule2_ProvideUnlockPeriodMillisFactory.create(builder.appModule, preferencesProvider);
    // Unscoped clock source; only the grace period tracker takes it.
    this.currentTimeMillisProvider =
        AppModule2_ProvideCurrentTimeMillisFactory.create(builder.appModule);
    // Built from the lock state store, protection flag, unlock period and clock. Both the
    // security check injector and the security check gate provider below depend on it.
    this.gracePeriodTrackerProvider =
        ScopedProvider.create(
            GracePeriodTracker_Factory.create(
                lockStateStoreProvider,
                protectionEnabledProvider,
                unlockPeriodMillisProvider,
                currentTimeMillisProvider));
    // Scoped short-timeout flag, handed only to the security check activity injector.
    this.shortTimeoutFlagProvider =
        ScopedProvider.create(
            AppModule2_ProvideShortTimeoutFactory.create(builder.appModule));
    // Scoped enrollment directory shared by the media store, the enrollment backup, the resetter
    // and getEnrollDir.
    this.enrollDirProvider =
        ScopedProvider.create(AppModule2_ProvideEnrollDirFactory.create(builder.appModule));
    // Unscoped media store over the enrollment directory; six injectors and factories below take
    // it, as does getUserMediaStore.
    this.userMediaStoreProvider =
        AppModule2_ProvideUserMediaStoreFactory.create(builder.appModule, enrollDirProvider);
    // The noOp supertype injector fills nothing on AuthActivity; only the six providers listed are
    // injected into the activity.
    this.securityCheckActivityMembersInjector =
        SecurityCheckActivityInjector.create(
            (MembersInjector<AuthActivity>) (MembersInjector) MembersInjectors.noOp(),
            eventLoggerProvider,
            provideAppStoreProvider,
            gracePeriodTrackerProvider,
            shortTimeoutFlagProvider,
            preferencesProvider,
            userMediaStoreProvider);
    // Needs only preferences and, unlike the other injectors, takes no supertype injector.
    this.sessionEventBuilderMembersInjector =
        SessionEventBuilderMembersInjector.create(preferencesProvider);
    // Scoped backup over the enrollment directory; the secured activity injector takes it as well.
    this.enrollmentBackupProvider =
        ScopedProvider.create(
            AppModule2_EnrollmentBackupFactory.create(builder.appModule, enrollDirProvider));
    // Uses enrollmentBackupProvider and userMediaStoreProvider, so both must be assigned. This
    // is why the backup provider sits just above.
    this.reenrollmentControllerProvider =
        ReenrollmentControllerFactory.create(
            provideAppStoreProvider,
            enrollmentBackupProvider,
            eventLoggerProvider,
            preferencesProvider,
            userMediaStoreProvider);
    // The main bus, handed to the activity, fragment, model and presenter
    // factories. getSecurityCheckBus uses a separate provider built by a different factory.
    this.busProvider =
        AppModule2_ProvideBusFactory.create(builder.appModule);
    // Takes the main bus and the reenrollment controller, whose provider is not scoped.
    this.reEnrollUserActivityMembersInjector =
        ReEnrollUserMembersInjector.create(
            (MembersInjector<TabbedActivity>) (MembersInjector) MembersInjectors.noOp(),
            reenrollmentControllerProvider,
            busProvider,
            userMediaStoreProvider,
            preferencesProvider);
    // Scoped, so the start activity and the get-ready fragment model share one flow manager.
    this.wizardFlowManagerProvider =
        ScopedProvider.create(AppModule2_WizardFlowManagerFactory.create(builder.appModule));
    this.startActivityMembersInjector =
        StartActivityInjector.create(
            (MembersInjector<TabbedActivity>) (MembersInjector) MembersInjectors.noOp(),
            preferencesProvider,
            wizardFlowManagerProvider,
            busProvider,
            provideAppStoreProvider,
            userMediaStoreProvider);
    // Injects only the event logger.
    this.changeAltActivityMembersInjector =
        ChangeAltMembersInjector.create(
            (MembersInjector<TabbedActivity>) (MembersInjector) MembersInjectors.noOp(),
            eventLoggerProvider);
    // Fills only the event logger; the Fragment superclass gets nothing.
    this.baseFragmentMembersInjector =
        BaseFragmentMembersInjector.create(
            (MembersInjector<Fragment>) (MembersInjector) MembersInjectors.noOp(),
            eventLoggerProvider);
    // Scoped comparator, consumed only by the sorted apps provider.
    this.provideComparatorProvider =
        ScopedProvider.create(
            AppModule2_ProvideComparatorFactory.create(builder.appModule));
    // Scoped sorted list built from the repository and the comparator; getListProvider and the
    // manage-apps fragment read this single instance.
    this.provideSortedAppsProvider =
        ScopedProvider.create(
            AppModule2_ProvideSortedAppsFactory.create(
                builder.appModule, provideAppStoreProvider, provideComparatorProvider));
    // Chains baseFragmentMembersInjector so the inherited logger field is filled along with the
    // fragment's own bus and sorted list.
    this.manageAppsFragmentMembersInjector =
        ManageAppsFragmentMembersInjector.create(
            baseFragmentMembersInjector, busProvider, provideSortedAppsProvider);
    this.enrollmentLibraryFragmentMembersInjector =
        EnrollmentLibraryFragmentMembersInjector.create(
            baseFragmentMembersInjector, busProvider);
    // Scoped controller combining the protection-enabled value, the protection listener and the
    // logger; only the navigation drawer injector takes it.
    this.globalProtectionControllerProvider =
        ScopedProvider.create(
            GlobalProtectionControllerFactory.create(
                protectionEnabledProvider, protectionListenerProvider, eventLoggerProvider));
    // Receives both the controller and the raw global protection status task.
    this.navigationDrawerFragmentNewMembersInjector =
        NavigationDrawerMembersInjector.create(
            (MembersInjector<BaseNavigationDrawerFragment>) (MembersInjector) MembersInjectors.noOp(),
            globalProtectionControllerProvider,
            busProvider,
            globalProtectionStatusProvider);
    // Scoped launcher; only the security check gate uses it.
    this.securityLauncherProvider =
        ScopedProvider.create(AppModule2_ProvideSecurityLauncherFactory.create(builder.appModule));
    // Depends on gracePeriodTrackerProvider and securityLauncherProvider. getSecurityCheckGate and
    // the secured activity injector both read this provider.
    this.securityCheckGateProvider =
        ScopedProvider.create(
            AppModule2_ProvideSecurityCheckGateFactory.create(
                builder.appModule, gracePeriodTrackerProvider, securityLauncherProvider));
    // Long and medium timeout flags are each scoped, so getExpiringFlag and getSecondExpiringFlag
    // return the same instances the secured activity receives.
    this.longTimeoutFlagProvider =
        ScopedProvider.create(
            AppModule2_ProvideLongTimeoutFactory.create(builder.appModule));
    this.mediumTimeoutFlagProvider =
        ScopedProvider.create(
            AppModule2_ProvideMediumTimeoutFactory.create(builder.appModule));
    // Consumes the long and medium timeout flags. The short timeout flag goes only to the
    // security check injector.
    this.securedActivityMembersInjector =
        SecuredActivityInjector.create(
            (MembersInjector<BaseActivity>) (MembersInjector) MembersInjectors.noOp(),
            eventLoggerProvider,
            securityCheckGateProvider,
            longTimeoutFlagProvider,
            mediumTimeoutFlagProvider,
            enrollmentBackupProvider,
            busProvider);
    // Scoped image loader shared by the application adapter and the resetter.
    this.picassoProvider =
        ScopedProvider.create(AppModule2_PicassoFactory.create(builder.appModule));
    // Fills the repository, image loader and preferences; the RecyclerView.Adapter supertype gets
    // nothing.
    this.applicationAdapterMembersInjector =
        ApplicationAdapterInjector.create(
            (MembersInjector<RecyclerView.Adapter<ApplicationAdapter.AppViewHolder>>) (MembersInjector)
                MembersInjectors.noOp(),
            provideAppStoreProvider,
            picassoProvider,
            preferencesProvider);
    // Takes the logger and media store; the voice adapter below takes only the media store.
    this.faceLibAdapterMembersInjector =
        FaceLibAdapterInjector.create(
            (MembersInjector<RecyclerView.Adapter<FaceLibAdapter.FaceLibViewHolder>>) (MembersInjector)
                MembersInjectors.noOp(),
            eventLoggerProvider,
            userMediaStoreProvider);
    this.voiceLibAdapterMembersInjector =
        VoiceLibAdapterInjector.create(
            (MembersInjector<RecyclerView.Adapter<VoiceLibAdapter.VoiceLibViewHolder>>) (MembersInjector)
                MembersInjectors.noOp(),
            userMediaStoreProvider);
    // Unscoped settings read from preferences; only the cached task below takes it.
    this.advancedSettingsProvider =
        AppModule2_ProvideAdvancedSettingsFactory.create(builder.appModule, preferencesProvider);
    // Scoped, so every advanced settings presenter shares one cached task while
    // advancedSettingsProvider itself stays unscoped.
    this.provideCachedAppSettingsProvider =
        ScopedProvider.create(
            AppModule2_ProvideCachedAppSettingsFactory.create(
                builder.appModule, advancedSettingsProvider));
    // Must precede the three tasks below that take it; getAppNotificationBuilder reads it only
    // after initialize has finished.
    this.provideContextProvider = AppModule2_ProvideContextFactory.create(builder.appModule);
    // The usage-stats, device-admin and launcher tasks are each scoped and built from the context;
    // all three go to the advanced settings presenter.
    this.usageStatsEnabledProvider =
        ScopedProvider.create(
            AppModule2_ProvideUsageStatsEnabledFactory.create(
                builder.appModule, provideContextProvider));
    this.deviceAdminEnabledProvider =
        ScopedProvider.create(
            AppModule2_ProvideDeviceAdminEnabledFactory.create(
                builder.appModule, provideContextProvider));
    this.launcherEnabledProvider =
        ScopedProvider.create(
            AppModule2_ProvideLauncherEnabledFactory.create(
                builder.appModule, provideContextProvider));
    // Unscoped, built from the protection listener and logger; only the presenter below consumes
    // it.
    this.resetProgressControllerProvider =
        ResetProgressControllerFactory.create(protectionListenerProvider, eventLoggerProvider);
    // Not scoped here; takes nine providers, including the long-timeout flag and the unscoped
    // unlock period.
    this.advancedSettingsPresenterProvider =
        AdvancedSettingsPresenterFactory.create(
            provideCachedAppSettingsProvider,
            unlockPeriodMillisProvider,
            usageStatsEnabledProvider,
            deviceAdminEnabledProvider,
            launcherEnabledProvider,
            longTimeoutFlagProvider,
            resetProgressControllerProvider,
            preferencesProvider,
            eventLoggerProvider);
    // Chains the base fragment injector and adds the bus and the presenter.
    this.advancedSettingsFragmentMembersInjector =
        AdvancedSettingsFragmentMembersInjector.create(
            baseFragmentMembersInjector,
            busProvider,
            advancedSettingsPresenterProvider);
    // Unscoped set of apps from the repository; only the device admin dialog injector takes it,
    // alongside the repository itself.
    this.provideAppsProvider =
        AppModule2_ProvideAppsFactory.create(builder.appModule, provideAppStoreProvider);
    this.deviceAdminDialogBuilderMembersInjector =
        DeviceAdminMembersInjector.create(
            (MembersInjector<LinkDialogBuilder>) (MembersInjector) MembersInjectors.noOp(),
            provideAppsProvider,
            provideAppStoreProvider,
            preferencesProvider);
    // Chains the base fragment injector; it becomes the supertype injector of the get-ready and
    // PIN/pattern fragment injectors below, so it must be assigned before them.
    this.wizardFragmentMembersInjector =
        WizardFragmentMembersInjector.create(
            baseFragmentMembersInjector, busProvider);
    // Takes wizardFlowManagerProvider and busProvider, not securityCheckBusProvider.
    this.getReadyFragmentModelProvider =
        GetReadyFragmentModelFactory.create(
            wizardFlowManagerProvider, busProvider);
    // Three levels: base fragment fields, then wizard fragment fields, then the get-ready model.
    this.getReadyWizardFragmentMembersInjector =
        GetReadyFragmentMembersInjector.create(
            wizardFragmentMembersInjector, getReadyFragmentModelProvider);
    // Both this and the PIN/pattern injector take the repository; the PIN/pattern one chains
    // through the wizard fragment injector instead of the base one.
    this.myLockFragmentMembersInjector =
        MyLockFragmentMembersInjector.create(baseFragmentMembersInjector, provideAppStoreProvider);
    this.pinPatternFragmentMembersInjector =
        PINPatternMembersInjector.create(wizardFragmentMembersInjector, provideAppStoreProvider);
    // Unscoped face count read from preferences; used by the menu adapter and getIntValue.
    this.adaptedFaceCountProvider =
        AppModule2_ProvideAdaptedFaceCountFactory.create(builder.appModule, preferencesProvider);
    this.menuAdapterMembersInjector =
        MenuAdapterInjector.create(
            (MembersInjector<ArrayAdapter<MenuOption>>) (MembersInjector) MembersInjectors.noOp(),
            adaptedFaceCountProvider,
            preferencesProvider);
    // The "Security Check" bus, from a different factory than the one above. It is exposed
    // only through getSecurityCheckBus, and the task watcher component reads it there.
    this.securityCheckBusProvider =
        ScopedProvider.create(
            AppModule2_ProvideSecurityCheckBusFactory.create(builder.appModule));
    // Unscoped resetter built from both DAOs, the logger, the enrollment directory and the image
    // loader; it is exposed only through getAppLockResetter.
    this.appLockResetterProvider =
        AppModule2_ProvideAppLockResetterFactory.create(
            builder.appModule,
            userDaoProvider,
            provideAppDaoProvider,
            eventLoggerProvider,
            enrollDirProvider,
            picassoProvider);
    // Must precede initOnceProvider, which wraps the migrator built here and is what getInitOnce
    // returns.
    this.enrollmentMigratorProvider =
        AppModule2_ProvideEnrollmentMigratorFactory.create(builder.appModule, preferencesProvider);
    // Scoped, so every getInitOnce call, including those made through the task watcher component,
    // returns one instance.
    this.initOnceProvider =
        ScopedProvider.create(
            AppModule2_ProvideInitOnceFactory.create(
                builder.appModule, enrollmentMigratorProvider));
    // Unscoped factory over the main bus, returned by getUnlockPhrasePresenterFactory.
    this.unlockPhrasePresenterFactoryProvider =
        AppModule2_ProvideUnlockPhrasePresenterFactoryFactory.create(
            builder.appModule, busProvider);
  }

  /**
   * Each inject method below hands its argument to the injector built for that type in initialize.
   */
  @Override
  public void injectSecurityCheckActivity(SecurityCheckActivity to) {
    securityCheckActivityMembersInjector.injectMembers(to);
  }

  @Override
  public void injectSessionEventBuilder(SessionEventBuilder to) {
    sessionEventBuilderMembersInjector.injectMembers(to);
  }

  @Override
  public void injectReEnrollUserActivity(ReEnrollUserActivity to) {
    reEnrollUserActivityMembersInjector.injectMembers(to);
  }

  @Override
  public void injectStartActivity(StartActivity to) {
    startActivityMembersInjector.injectMembers(to);
  }

  @Override
  public void injectChangeAltActivity(ChangeAltActivity to) {
    changeAltActivityMembersInjector.injectMembers(to);
  }

  /**
   * No injector is kept for VVApplication: the no-op injector leaves every field as it is.
   */
  @Override
  public void injectVVApplication(VVApplication to) {
    MembersInjectors.noOp().injectMembers(to);
  }

  @Override
  public void injectBaseFragment(BaseFragment to) {
    baseFragmentMembersInjector.injectMembers(to);
  }

  @Override
  public void injectManageAppsFragment(ManageAppsFragment to) {
    manageAppsFragmentMembersInjector.injectMembers(to);
  }

  @Override
  public void injectEnrollmentLibraryFragment(EnrollmentLibraryFragment to) {
    enrollmentLibraryFragmentMembersInjector.injectMembers(to);
  }

  @Override
  public void injectNavigationDrawerFragment(NavigationDrawerFragmentNew to) {
    navigationDrawerFragmentNewMembersInjector.injectMembers(to);
  }

  @Override
  public void injectSecuredActivity(SecuredActivity to) {
    securedActivityMembersInjector.injectMembers(to);
  }

  @Override
  public void injectApplicationAdapter(ApplicationAdapter to) {
    applicationAdapterMembersInjector.injectMembers(to);
  }

  @Override
  public void injectFaceLibAdapter(FaceLibAdapter to) {
    faceLibAdapterMembersInjector.injectMembers(to);
  }

  @Override
  public void injectVoiceLibAdapter(VoiceLibAdapter to) {
    voiceLibAdapterMembersInjector.injectMembers(to);
  }

  @Override
  public void injectAdvancedSettingsFragment(AdvancedSettingsFragment to) {
    advancedSettingsFragmentMembersInjector.injectMembers(to);
  }

  @Override
  public void injectDeviceAdminDialogBuilder(DeviceAdminDialogBuilder to) {
    deviceAdminDialogBuilderMembersInjector.injectMembers(to);
  }

  @Override
  public void injectWizardFragment(WizardFragment to) {
    wizardFragmentMembersInjector.injectMembers(to);
  }

  /**
   * Fills base, wizard and get-ready fields in one call through the chained injectors.
   */
  @Override
  public void injectGetReadyWizardFragment(GetReadyWizardFragment to) {
    getReadyWizardFragmentMembersInjector.injectMembers(to);
  }

  @Override
  public void injectMyLockFragment(MyLockFragment to) {
    myLockFragmentMembersInjector.injectMembers(to);
  }

  @Override
  public void injectPinPatternFragment(PINPatternFragment to) {
    pinPatternFragmentMembersInjector.injectMembers(to);
  }

  @Override
  public void injectMenuAdapter(MenuAdapter to) {
    menuAdapterMembersInjector.injectMembers(to);
  }

  /**
   * The getters below call get() on the matching provider; for scoped providers repeated calls
   * return the same object.
   */
  @Override
  public SharedPreferences getSharedPreferences() {
    return preferencesProvider.get();
  }

  @Override
  public Dao<User, String> getUserDao() {
    return userDaoProvider.get();
  }

  @Override
  public UserMigration getUserMigration() {
    return userMigrationProvider.get();
  }

  @Override
  public AppLockRepository getAppLockRepository() {
    return provideAppStoreProvider.get();
  }

  @Override
  public GracePeriodTracker getGracePeriodTracker() {
    return gracePeriodTrackerProvider.get();
  }

  @Override
  public Bus getBus() {
    return busProvider.get();
  }

  /**
   * Reads a separate provider from getBus; the task watcher component calls this one.
   */
  @Override
  public Bus getSecurityCheckBus() {
    return securityCheckBusProvider.get();
  }

  @Override
  public SecurityCheckGate getSecurityCheckGate() {
    return securityCheckGateProvider.get();
  }

  /**
   * Long-timeout flag.
   */
  @Override
  public ExpiringFlag getExpiringFlag() {
    return longTimeoutFlagProvider.get();
  }

  /**
   * Medium-timeout flag.
   */
  @Override
  public ExpiringFlag getSecondExpiringFlag() {
    return mediumTimeoutFlagProvider.get();
  }

  /**
   * Unscoped, so each call asks the module for the protection-enabled value again.
   */
  @Override
  public Boolean getBoolean() {
    return protectionEnabledProvider.get();
  }

  @Override
  public VVEventLogger getEventLogger() {
    return eventLoggerProvider.get();
  }

  @Override
  public ProtectionListener getProtectionListener() {
    return protectionListenerProvider.get();
  }

  @Override
  public AppLockResetter getAppLockResetter() {
    return appLockResetterProvider.get();
  }

  @Override
  public InitOnce getInitOnce() {
    return initOnceProvider.get();
  }

  @Override
  public UnlockPhrasePresenterFactory getUnlockPhrasePresenterFactory() {
    return unlockPhrasePresenterFactoryProvider.get();
  }

  @Override
  public File getEnrollDir() {
    return enrollDirProvider.get();
  }

  @Override
  public File getLegacyEnrollDir() {
    return legacyEnrollDirProvider.get();
  }

  /**
   * Unboxes the Integer from the unscoped face count provider; a null there throws
   * NullPointerException.
   */
  @Override
  public int getIntValue() {
    return adaptedFaceCountProvider.get().intValue();
  }

  @Override
  public LoadedList<List<AppLockEntry>> getListProvider() {
    return provideSortedAppsProvider.get();
  }

  @Override
  public UserMediaStore getUserMediaStore() {
    return userMediaStoreProvider.get();
  }

  @Override
  public AppNotificationBuilder getAppNotificationBuilder() {
    // Built through its @Inject constructor: a new builder on each call, given the application
    // context.
    return new AppNotificationBuilder(provideContextProvider.get());
  }

  /**
   * Holds only the module; callers set appModule directly and pass the builder to the public
   * constructor.
   */
  public static final class Builder {
    public AppModule2 appModule;

    private Builder() {}
  }
}
