/*
 * Backs the advanced settings screen. It holds four BooleanTask publishers, a shared ExpiringFlag
 * and the preferences. Switch clicks go through onPermissionSwitchClicked, which finds the hosting
 * Activity, runs the enable or disable ActivityAction passed in and then logs the change. Change
 * logging stays off until delayElapsed is set, which DelayedFlagSetter does after a short sleep.
 * Static helpers reset the device admin or the home launcher; the action and dialog listener
 * classes call them.
 */
package sensory;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.veldenia.smma.view.TransparentFrameView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.model.FaceVisibility;
import com.veldenia.tsapplock.ui.home.HomeActivity;
import com.veldenia.tsapplock.ui.widget.CustomSwitchPreference;
import com.veldenia.tsapplock.ui.widget.NonExistenHome;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.preference.Pref;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class AdvancedSettingsPresenter {

  /**
   * Gates logChange. Until DelayedFlagSetter sets it, preference changes are dropped rather than
   * queued.
   */
  public boolean delayElapsed = false;
  /**
   * Set by UnlockPeriodListener after it saves a new period in the preferences.
   */
  public boolean unlockPeriodChanged = false;
  public final BooleanTask<AdvancedSettings, Void> advancedSettings;
  public final BooleanTask<Boolean, Void> userStatsEnabled;
  public final BooleanTask<Boolean, Void> deviceAdminEnabled;
  public final BooleanTask<Boolean, Void> launcherEnabled;
  /**
   * Package-private so that AdminActivationListener can restart it before it opens the system
   * admin screen.
   */
  final ExpiringFlag adminManager;
  public final ResetProgressController resetHandler;
  public final SharedPreferences preferences;

  private final VVEventLogger eventLogger;
  public final long unlockPeriod;
  /**
   * A fixed-size list from Arrays.asList, in the order advancedSettings, userStatsEnabled,
   * deviceAdminEnabled, launcherEnabled. Elements can be replaced, but add or remove throws.
   */
  public List<BooleanTask> publishers;
  /**
   * Must be assigned before setLivenessChecked is called; otherwise that call throws
   * NullPointerException.
   */
  public CustomSwitchPreference deviceAdminSwitch;

  @Inject
  public AdvancedSettingsPresenter(
      BooleanTask<AdvancedSettings, Void> advancedSettings,
      long unlockPeriod,
      BooleanTask<Boolean, Void> userStatsEnabled,
      BooleanTask<Boolean, Void> deviceAdminEnabled,
      BooleanTask<Boolean, Void> launcherEnabled,
      ExpiringFlag adminManager,
      ResetProgressController resetHandler,
      SharedPreferences preferences,
      VVEventLogger eventLogger) {
    this.advancedSettings = advancedSettings;
    this.userStatsEnabled = userStatsEnabled;
    this.deviceAdminEnabled = deviceAdminEnabled;
    this.launcherEnabled = launcherEnabled;
    this.adminManager = adminManager;
    this.resetHandler = resetHandler;
    this.preferences = preferences;
    this.eventLogger = eventLogger;
    this.unlockPeriod = unlockPeriod;
    publishers = Arrays.asList(new BooleanTask[]{advancedSettings, userStatsEnabled, deviceAdminEnabled, launcherEnabled});
  }

  /**
   * Maps the stored visibility string by comparing it with FrameTransparency names. HIDDEN gives
   * CROSS and OBSCURED gives MASK. Anything else gives NORMAL, including the CLEAR default used
   * when the key is missing. isUploadImagesAndAudio is read from the LOGGING_ENABLED key, and both
   * flags default to false.
   */
  public static AdvancedSettings readSettings(SharedPreferences prefs) {
    String visibility = prefs.getString(Pref.FACE_VISIBILITY.getValue(),
        TransparentFrameView.FrameTransparency.CLEAR.toString());

    return AdvancedSettings.create(
        TransparentFrameView.FrameTransparency.HIDDEN.toString().equals(visibility) ? FaceVisibility.CROSS
            : (TransparentFrameView.FrameTransparency.OBSCURED.toString().equals(visibility) ? FaceVisibility.MASK
                : FaceVisibility.NORMAL),
        prefs.getBoolean(Pref.LOGGING_ENABLED.getValue(), false),
        prefs.getBoolean(Pref.LIVENESS_MOTION.getValue(), false));
  }

  /**
   * Queues a PREFERENCE_CHANGED event with PrefName and NewValue attributes. It does not check
   * delayElapsed; callers that want that gate go through logChange.
   */
  public static void logPreferenceChange(VVEventLogger eventLogger, String prefName, Object newValue) {
    final LoggedEvent event = new LoggedEvent(VVEventType.PREFERENCE_CHANGED);
    event.addAttribute("PrefName", prefName);
    event.addAttribute("NewValue", newValue);
    eventLogger.queueEvent(event);
  }

  /**
   * Sets the checked state of deviceAdminSwitch. DeviceAdminCancelListener passes false so the
   * switch shows admin still off.
   */
  public final void setLivenessChecked(boolean checked) {
    deviceAdminSwitch.setChecked(checked);
  }

  public final void onPermissionSwitchClicked(View root,
      boolean newValue,
      boolean oldValue,
      String prefName,
      ActivityAction actionOnEnable,
      ActivityAction actionOnDisable) {
    // Do something only if the settings was changed.
    if (newValue == oldValue) {
      return;
    }
    // If no Activity wraps the view's context, no action runs and nothing is logged.
    Activity context = getActivity(root);
    if (context != null) {
      if (newValue) {
        actionOnEnable.perform(context);
      } else {
        actionOnDisable.perform(context);
      }
      // Logged under the raw prefName, and only after the action has run.
      logChange(prefName, newValue);
    }
  }

  /**
   * One step run against the hosting Activity. The dialog and reset action classes implement it
   * and are passed in by switch handlers.
   */
  interface ActivityAction {

    void perform(Activity activity);
  }

  /**
   * Follows getBaseContext through the ContextWrapper chain until it reaches an Activity. Returns
   * null if the chain ends first, as it does for a plain application context.
   */
  public static Activity getActivity(View view) {
    Activity activity = null;
    Context context = view.getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        activity = (Activity) context;
        break;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return activity;
  }

  /**
   * Removes this app as device administrator through PermissionUtils, then confirms with a long
   * toast.
   */
  static void resetDeviceAdminSettings(Activity activity) {
    PermissionUtils.removeDeviceAdmin(activity);
    Toast.makeText(activity, R.string.admin_settings_reset, Toast.LENGTH_LONG).show();
  }

  /**
   * Restarts the shared flag, then opens the usage access request, in the same order
   * AdminActivationListener uses before the admin screen.
   */
  final void updateUserStats(Activity activity) {
    adminManager.restart();
    PermissionUtils.requestUsageAccess(activity);
  }

  static void resetLauncherSettings(Activity activity) {
    PermissionUtils.resetHomeActivity(activity);
    // Launches the home intent right after the reset.
    Intent selector = new Intent(Intent.ACTION_MAIN);
    selector.addCategory(Intent.CATEGORY_HOME);
    activity.startActivity(selector);
    Toast.makeText(activity, R.string.launcher_settings_reset, Toast.LENGTH_LONG).show();
  }

  /**
   * The order is: reset home, enable HomeActivity and NonExistenHome, fire the home intent,
   * disable NonExistenHome without killing the app, then dismiss. NonExistenHome is still enabled
   * at the moment the home intent is sent.
   */
  static final void resetHomeAndDismiss(Activity activity, DialogInterface dialog) {
    PermissionUtils.resetHomeActivity(activity);
    PermissionUtils.enableComponent(activity, HomeActivity.class);
    PermissionUtils.enableComponent(activity, NonExistenHome.class);
    Intent selector = new Intent(Intent.ACTION_MAIN);
    selector.addCategory(Intent.CATEGORY_HOME);
    activity.startActivity(selector);
    activity.getPackageManager().setComponentEnabledSetting(
        new ComponentName(activity, NonExistenHome.class),
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP);
    dialog.dismiss();
  }

  /**
   * Logs first, then writes with apply(), which does not block. The log goes through the
   * delayElapsed gate, but the write always happens.
   */
  public final void setPreference(Pref name, boolean value) {
    logPref(name, value);
    preferences.edit().putBoolean(name.getValue(), value).apply();
  }

  public final void logPref(Pref name, Object value) {
    logChange(name.getValue(), value);
  }

  /**
   * While delayElapsed is false the change is silently discarded.
   */
  private void logChange(String prefName, Object newValue) {
    if (!delayElapsed) {
      return;
    }
    logPreferenceChange(eventLogger, prefName, newValue);
  }
}
