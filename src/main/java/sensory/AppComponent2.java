/*
 * Declares the Dagger component contract for the app graph: the get methods hand shared objects to
 * code that cannot receive injected fields, and each inject method fills the fields of one
 * activity, fragment, adapter or helper class. DaggerAppComponent2 implements it by building every
 * provider once in its initialize method. DaggerTaskWatcherComponent calls seven of these getters
 * (grace period tracker, protection value, expiring flag, security check gate, init once, security
 * check bus, event logger) to wire its service, so changing their contract affects that component
 * too.
 */
package sensory;

import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.squareup.otto.Bus;
import com.veldenia.tsapplock.VVApplication;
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

import java.io.File;
import java.util.List;
import dagger.Component;

/**
 * Lists no modules; the implementation takes its AppModule2 instance from its builder instead.
 */
@Component
public interface AppComponent2 {
  SharedPreferences getSharedPreferences();
  Dao<User, String> getUserDao();
  UserMigration getUserMigration();
  void injectSecurityCheckActivity(
      SecurityCheckActivity securityCheckActivity);
  void injectSessionEventBuilder(SessionEventBuilder sessionEventBuilder);

  void injectReEnrollUserActivity(
      ReEnrollUserActivity reEnrollUserActivity);
  void injectStartActivity(
      StartActivity startActivity);
  void injectChangeAltActivity(
      ChangeAltActivity changeAltActivity);
  void injectVVApplication(
      VVApplication vvApplication);
  /**
   * Fills only the fields BaseFragment declares; the implementation chains this same injector
   * under five fragment injectors, so their inherited fields are filled too.
   */
  void injectBaseFragment(BaseFragment baseFragment);
  void injectManageAppsFragment(
      ManageAppsFragment manageAppsFragment);
  void injectEnrollmentLibraryFragment(
      EnrollmentLibraryFragment enrollmentLibraryFragment);
  void injectNavigationDrawerFragment(
          NavigationDrawerFragmentNew navigationDrawerFragment);
  void injectSecuredActivity(
      SecuredActivity securedActivity);
  void injectApplicationAdapter(
      ApplicationAdapter applicationAdapter);
  void injectFaceLibAdapter(
      FaceLibAdapter faceLibAdapter);
  void injectVoiceLibAdapter(
      VoiceLibAdapter voiceLibAdapter);
  void injectAdvancedSettingsFragment(
      AdvancedSettingsFragment advancedSettingsFragment);
  void injectDeviceAdminDialogBuilder(
      DeviceAdminDialogBuilder deviceAdminWarningDialogFragment);
  void injectWizardFragment(
      WizardFragment wizardFragment);
  void injectGetReadyWizardFragment(
      GetReadyWizardFragment getReadyWizardFragment);
  void injectMyLockFragment(
      MyLockFragment myLockFragment);

  void injectPinPatternFragment(
          PINPatternFragment pinPatternFragment);

  void injectMenuAdapter(
      MenuAdapter menuAdapter);
  AppLockRepository getAppLockRepository();
  GracePeriodTracker getGracePeriodTracker();
  Bus getBus();
  /**
   * Returns a different Bus from getBus, built by a separate module factory; the task watcher
   * component hands this one to its lock monitor.
   */
  Bus getSecurityCheckBus();
  SecurityCheckGate getSecurityCheckGate();
  /**
   * In the implementation this yields the long-timeout flag and getSecondExpiringFlag the
   * medium-timeout flag; the short-timeout flag has no getter here.
   */
  ExpiringFlag getExpiringFlag();
  ExpiringFlag getSecondExpiringFlag();
  /**
   * Yields the protection-enabled value, which the implementation asks the module for again on
   * each call.
   */
  Boolean getBoolean();
  VVEventLogger getEventLogger();
  ProtectionListener getProtectionListener();
  AppLockResetter getAppLockResetter();
  InitOnce getInitOnce();
  UnlockPhrasePresenterFactory getUnlockPhrasePresenterFactory();

  File getEnrollDir();
  File getLegacyEnrollDir();
  /**
   * Yields the adapted face count read through preferences, unboxed to int.
   */
  int getIntValue();
  LoadedList<List<AppLockEntry>> getListProvider();
  UserMediaStore getUserMediaStore();
  AppNotificationBuilder getAppNotificationBuilder();
}
