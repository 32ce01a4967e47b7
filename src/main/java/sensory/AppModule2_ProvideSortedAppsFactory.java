/*
 * Produces a LoadedList of AppLockEntry lists by fetching an AppLockRepository and a
 * Comparator<AppLockEntry>. It hands both to AppModule2.provideSortedApps and returns the non-null
 * result unchanged.
 */
package sensory;

import java.util.Comparator;
import java.util.List;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideSortedAppsFactory
  implements Factory<LoadedList<List<AppLockEntry>>> {
  private final AppModule2 module;

  private final Provider<AppLockRepository> storeProvider;

  private final Provider<Comparator<AppLockEntry>> comparatorProvider;

  private AppModule2_ProvideSortedAppsFactory(
      AppModule2 module,
      Provider<AppLockRepository> storeProvider,
      Provider<Comparator<AppLockEntry>> comparatorProvider) {
    // These are plain assert statements, active only when the JVM runs with assertions enabled.
    // Without that, null providers are stored silently.
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert comparatorProvider != null;
    this.comparatorProvider = comparatorProvider;
  }

  @Override
  public LoadedList<List<AppLockEntry>> get() {
    LoadedList<List<AppLockEntry>> sortedApps =
        module.provideSortedApps(storeProvider.get(), comparatorProvider.get());
    if (sortedApps == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return sortedApps;
  }

  public static Factory<LoadedList<List<AppLockEntry>>> create(
      AppModule2 module,
      Provider<AppLockRepository> storeProvider,
      Provider<Comparator<AppLockEntry>> comparatorProvider) {
    return new AppModule2_ProvideSortedAppsFactory(module, storeProvider, comparatorProvider);
  }
}
