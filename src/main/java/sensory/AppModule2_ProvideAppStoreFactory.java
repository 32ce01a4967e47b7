/*
 * Dagger factory for the AppLockRepository. It keeps the module and four providers: a
 * ProtectionListener, a UserMigration, and the DAOs for User and AppLockEntry. Each get() resolves
 * all four and passes them to provideAppStore, which must not return null.
 */
package sensory;

import com.j256.ormlite.dao.Dao;
import com.veldenia.vvlock.model.User;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideAppStoreFactory implements Factory<AppLockRepository> {
  private final AppModule2 module;

  private final Provider<ProtectionListener> settingStoreProvider;

  private final Provider<UserMigration> storageProvider;

  private final Provider<Dao<User, String>> userDaoProvider;

  private final Provider<Dao<AppLockEntry, String>> appDaoProvider;

  /**
   * The constructor is private, so every instance comes from create(), which forwards its
   * arguments unchanged.
   */
  private AppModule2_ProvideAppStoreFactory(
      AppModule2 module,
      Provider<ProtectionListener> settingStoreProvider,
      Provider<UserMigration> storageProvider,
      Provider<Dao<User, String>> userDaoProvider,
      Provider<Dao<AppLockEntry, String>> appDaoProvider) {
    // These asserts check nothing unless assertions are enabled; a missing provider would then
    // surface only as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert settingStoreProvider != null;
    this.settingStoreProvider = settingStoreProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert appDaoProvider != null;
    this.appDaoProvider = appDaoProvider;
  }

  @Override
  public AppLockRepository get() {
    // The four providers are resolved on each call, in argument order, before provideAppStore
    // runs. An exception from any of them aborts the call, and any of their results that is not
    // shared elsewhere is built anew for each repository.
    AppLockRepository store = module.provideAppStore(
        settingStoreProvider.get(),
        storageProvider.get(),
        userDaoProvider.get(),
        appDaoProvider.get());
    if (store == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return store;
  }

  public static Factory<AppLockRepository> create(
      AppModule2 module,
      Provider<ProtectionListener> settingStoreProvider,
      Provider<UserMigration> storageProvider,
      Provider<Dao<User, String>> userDaoProvider,
      Provider<Dao<AppLockEntry, String>> appDaoProvider) {
    // The arguments must keep the constructor's order. They are passed as the listener provider,
    // then the migration provider, then the user DAO and the app DAO providers.
    return new AppModule2_ProvideAppStoreFactory(
        module, settingStoreProvider, storageProvider, userDaoProvider, appDaoProvider);
  }
}
