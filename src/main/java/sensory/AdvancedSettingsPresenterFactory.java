/*
 * Dagger factory that builds a new AdvancedSettingsPresenter on each get call by taking one value
 * from each of nine providers. create is the way in, because the constructor is private. The
 * providers are stored, not resolved, so every get asks each provider again. How those providers
 * are scoped decides whether presenters share instances.
 */
package sensory;

import android.content.SharedPreferences;

import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AdvancedSettingsPresenterFactory implements Factory<AdvancedSettingsPresenter> {
  /**
   * Its value becomes the presenter's advancedSettings task.
   */
  private final Provider<BooleanTask<AdvancedSettings, Void>> settingsPublisherProvider;

  private final Provider<Long> unlockPeriodProvider;

  /**
   * Its value becomes the presenter's userStatsEnabled, the third constructor argument.
   */
  private final Provider<BooleanTask<Boolean, Void>> uploadPublisherProvider;

  /**
   * Its value becomes the presenter's deviceAdminEnabled.
   */
  private final Provider<BooleanTask<Boolean, Void>> loggingPublisherProvider;

  /**
   * Its value becomes the presenter's launcherEnabled.
   */
  private final Provider<BooleanTask<Boolean, Void>> livenessPublisherProvider;

  private final Provider<ExpiringFlag> adminManagerProvider;

  /**
   * Its value becomes the presenter's resetHandler.
   */
  private final Provider<ResetProgressController> policyManagerProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<VVEventLogger> eventLoggerProvider;

  private AdvancedSettingsPresenterFactory(
      Provider<BooleanTask<AdvancedSettings, Void>> settingsPublisherProvider,
      Provider<Long> unlockPeriodProvider,
      Provider<BooleanTask<Boolean, Void>> uploadPublisherProvider,
      Provider<BooleanTask<Boolean, Void>> loggingPublisherProvider,
      Provider<BooleanTask<Boolean, Void>> livenessPublisherProvider,
      Provider<ExpiringFlag> adminManagerProvider,
      Provider<ResetProgressController> policyManagerProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<VVEventLogger> eventLoggerProvider) {
    // These checks run only when assertions are enabled. Without them, a null provider is stored
    // and fails with NullPointerException on the first get.
    assert settingsPublisherProvider != null;
    this.settingsPublisherProvider = settingsPublisherProvider;
    assert unlockPeriodProvider != null;
    this.unlockPeriodProvider = unlockPeriodProvider;
    assert uploadPublisherProvider != null;
    this.uploadPublisherProvider = uploadPublisherProvider;
    assert loggingPublisherProvider != null;
    this.loggingPublisherProvider = loggingPublisherProvider;
    assert livenessPublisherProvider != null;
    this.livenessPublisherProvider = livenessPublisherProvider;
    assert adminManagerProvider != null;
    this.adminManagerProvider = adminManagerProvider;
    assert policyManagerProvider != null;
    this.policyManagerProvider = policyManagerProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public final AdvancedSettingsPresenter get() {
    // Order must match the presenter constructor. The Long unlock period is second and is unboxed,
    // so a null throws. The three Boolean tasks are told apart only by position and fill
    // userStatsEnabled, deviceAdminEnabled and launcherEnabled in turn.
    return new AdvancedSettingsPresenter(
        settingsPublisherProvider.get(),
        unlockPeriodProvider.get(),
        uploadPublisherProvider.get(),
        loggingPublisherProvider.get(),
        livenessPublisherProvider.get(),
        adminManagerProvider.get(),
        policyManagerProvider.get(),
        prefsProvider.get(),
        eventLoggerProvider.get());
  }

  /**
   * Arguments must follow the presenter constructor's order. The three BooleanTask<Boolean, Void>
   * providers share a type, so a swap among them compiles and silently misroutes.
   */
  public static Factory<AdvancedSettingsPresenter> create(
      Provider<BooleanTask<AdvancedSettings, Void>> settingsPublisherProvider,
      Provider<Long> unlockPeriodProvider,
      Provider<BooleanTask<Boolean, Void>> uploadPublisherProvider,
      Provider<BooleanTask<Boolean, Void>> loggingPublisherProvider,
      Provider<BooleanTask<Boolean, Void>> livenessPublisherProvider,
      Provider<ExpiringFlag> adminManagerProvider,
      Provider<ResetProgressController> policyManagerProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<VVEventLogger> eventLoggerProvider) {
    return new AdvancedSettingsPresenterFactory(
        settingsPublisherProvider,
        unlockPeriodProvider,
        uploadPublisherProvider,
        loggingPublisherProvider,
        livenessPublisherProvider,
        adminManagerProvider,
        policyManagerProvider,
        prefsProvider,
        eventLoggerProvider);
  }
}
