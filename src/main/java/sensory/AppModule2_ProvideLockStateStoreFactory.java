/*
 * Adapts provideLockStateStore to Dagger's Factory: each get() resolves an AppLockRepository, lets
 * the module expose it as a LockStateStore and refuses null.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Returns the repository from storeProvider under the LockStateStore type, as the same object that
 * provider gives out.
 */
public final class AppModule2_ProvideLockStateStoreFactory implements Factory<LockStateStore> {
  private final AppModule2 module;

  private final Provider<AppLockRepository> storeProvider;

  private AppModule2_ProvideLockStateStoreFactory(
      AppModule2 module, Provider<AppLockRepository> storeProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public LockStateStore get() {
    // Whether repeated gets share one repository depends on the storeProvider passed to create(),
    // not on this class.
    LockStateStore registry = module.provideLockStateStore(storeProvider.get());
    if (registry == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return registry;
  }

  /**
   * The only way to build this factory; storeProvider is not queried until get().
   */
  public static Factory<LockStateStore> create(
      AppModule2 module, Provider<AppLockRepository> storeProvider) {
    return new AppModule2_ProvideLockStateStoreFactory(module, storeProvider);
  }
}
