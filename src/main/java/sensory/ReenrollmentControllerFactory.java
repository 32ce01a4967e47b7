/*
 * Dagger factory that builds a new ReenrollmentController on each get call by taking one value
 * from each of five providers, in the constructor's parameter order. create is the way in, because
 * the constructor is private. Every provider is asked again on each get. Whether controllers share
 * the repository, backup, logger, preferences or media store depends on how those providers are
 * scoped.
 */
package sensory;

import android.content.SharedPreferences;

import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ReenrollmentControllerFactory implements Factory<ReenrollmentController> {
  private final Provider<AppLockRepository> userRepositoryProvider;

  private final Provider<EnrollmentBackup> backupManagerProvider;

  private final Provider<VVEventLogger> eventLoggerProvider;

  private final Provider<SharedPreferences> prefsProvider;

  /**
   * Its value becomes the controller's sessionStore. startReenrollment reports data unavailable
   * when this is null.
   */
  private final Provider<UserMediaStore> sessionStoreProvider;

  private ReenrollmentControllerFactory(
      Provider<AppLockRepository> userRepositoryProvider,
      Provider<EnrollmentBackup> backupManagerProvider,
      Provider<VVEventLogger> eventLoggerProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<UserMediaStore> sessionStoreProvider) {
    // These checks run only when assertions are enabled. Without them, a null provider surfaces as
    // a NullPointerException in get.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert backupManagerProvider != null;
    this.backupManagerProvider = backupManagerProvider;
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public final ReenrollmentController get() {
    // Each call yields a fresh controller with its own UnlockPhraseManager and with currentUser
    // and userCopy still null.
    return new ReenrollmentController(
        userRepositoryProvider.get(),
        backupManagerProvider.get(),
        eventLoggerProvider.get(),
        prefsProvider.get(),
        sessionStoreProvider.get());
  }

  public static Factory<ReenrollmentController> create(
      Provider<AppLockRepository> userRepositoryProvider,
      Provider<EnrollmentBackup> backupManagerProvider,
      Provider<VVEventLogger> eventLoggerProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<UserMediaStore> sessionStoreProvider) {
    return new ReenrollmentControllerFactory(
        userRepositoryProvider,
        backupManagerProvider,
        eventLoggerProvider,
        prefsProvider,
        sessionStoreProvider);
  }
}
