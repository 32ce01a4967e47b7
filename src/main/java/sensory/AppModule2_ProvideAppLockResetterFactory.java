/*
 * Adapts AppModule2.provideAppLockResetter to Dagger's Factory interface. The private constructor
 * stores the module and five providers, and create() is the only way to build one. Each get()
 * pulls one value from every provider, passes them to the module and rejects a null result.
 * Nothing changes after construction, so one factory can serve repeated get() calls.
 */
package sensory;

import com.j256.ormlite.dao.Dao;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.model.User;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Each get() resolves all five dependencies and builds a new AppLockResetter.
 */
public final class AppModule2_ProvideAppLockResetterFactory
  implements Factory<AppLockResetter> {
  /**
   * The provideAppLockResetter method of this module builds the resetter; this class only supplies
   * its arguments.
   */
  private final AppModule2 module;

  private final Provider<Dao<User, String>> userDaoProvider;

  private final Provider<Dao<AppLockEntry, String>> appDaoProvider;

  private final Provider<VVEventLogger> loggerProvider;

  /**
   * Supplies the File passed as the fourth argument; the directory it names depends on the
   * provider given to create().
   */
  private final Provider<File> dirProvider;

  private final Provider<Picasso> picassoProvider;

  private AppModule2_ProvideAppLockResetterFactory(
      AppModule2 module,
      Provider<Dao<User, String>> userDaoProvider,
      Provider<Dao<AppLockEntry, String>> appDaoProvider,
      Provider<VVEventLogger> loggerProvider,
      Provider<File> dirProvider,
      Provider<Picasso> picassoProvider) {
    // These null checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert appDaoProvider != null;
    this.appDaoProvider = appDaoProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert dirProvider != null;
    this.dirProvider = dirProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public AppLockResetter get() {
    // Dependencies resolve in argument order, so a DAO failure surfaces as an
    // IllegalStateException from getDao before the logger, directory or Picasso are built.
    AppLockResetter resetter = module.provideAppLockResetter(
        userDaoProvider.get(),
        appDaoProvider.get(),
        loggerProvider.get(),
        dirProvider.get(),
        picassoProvider.get());
    // Fails fast with NullPointerException, so a null resetter never reaches an injection site.
    if (resetter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return resetter;
  }

  /**
   * The only entry point, since the constructor is private. The providers are not called here,
   * only in get().
   */
  public static Factory<AppLockResetter> create(
      AppModule2 module,
      Provider<Dao<User, String>> userDaoProvider,
      Provider<Dao<AppLockEntry, String>> appDaoProvider,
      Provider<VVEventLogger> loggerProvider,
      Provider<File> dirProvider,
      Provider<Picasso> picassoProvider) {
    return new AppModule2_ProvideAppLockResetterFactory(
        module,
        userDaoProvider,
        appDaoProvider,
        loggerProvider,
        dirProvider,
        picassoProvider);
  }
}
