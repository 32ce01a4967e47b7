/*
 * Adapts AppModule2.provideApps into a Factory for the set of AppLockEntry. On each get() it
 * fetches an AppLockRepository from storeProvider and passes it to the module.
 */
package sensory;

import java.util.Set;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideAppsFactory implements Factory<Set<AppLockEntry>> {
  private final AppModule2 module;

  private final Provider<AppLockRepository> storeProvider;

  private AppModule2_ProvideAppsFactory(AppModule2 module, Provider<AppLockRepository> storeProvider) {
    // Plain assert statements run only when the JVM has assertions enabled. Otherwise a null
    // argument is stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public Set<AppLockEntry> get() {
    Set<AppLockEntry> apps = module.provideApps(storeProvider.get());
    if (apps == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return apps;
  }

  public static Factory<Set<AppLockEntry>> create(AppModule2 module, Provider<AppLockRepository> storeProvider) {
    return new AppModule2_ProvideAppsFactory(module, storeProvider);
  }
}
