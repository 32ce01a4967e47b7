/*
 * Dagger factory for the ORMLite DAO of AppLockEntry rows keyed by String. get() takes a
 * VVDatabaseHelper from its provider and passes it to provideAppDao.
 */
package sensory;

import com.j256.ormlite.dao.Dao;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideAppDaoFactory
  implements Factory<Dao<AppLockEntry, String>> {
  private final AppModule2 module;

  private final Provider<VVDatabaseHelper> dbProvider;

  private AppModule2_ProvideAppDaoFactory(
      AppModule2 module, Provider<VVDatabaseHelper> dbProvider) {
    assert module != null;
    this.module = module;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
  }

  @Override
  public Dao<AppLockEntry, String> get() {
    // The helper is resolved on every get(). Whether the same DAO comes back each time is left to
    // provideAppDao and the helper, since nothing is cached here.
    Dao<AppLockEntry, String> dao = module.provideAppDao(dbProvider.get());
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }

  public static Factory<Dao<AppLockEntry, String>> create(
      AppModule2 module, Provider<VVDatabaseHelper> dbProvider) {
    return new AppModule2_ProvideAppDaoFactory(module, dbProvider);
  }
}
