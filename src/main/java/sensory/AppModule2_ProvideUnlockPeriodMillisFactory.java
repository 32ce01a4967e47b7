/*
 * Supplies a Long by calling the module's provideUnlockPeriodMillis with SharedPreferences fetched
 * from the provider on each get(), so nothing is cached and every call reads afresh. A null result
 * becomes a NullPointerException instead of being handed on.
 */
package sensory;

import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideUnlockPeriodMillisFactory implements Factory<Long> {
  private final AppModule2 module;

  private final Provider<SharedPreferences> prefsProvider;

  private AppModule2_ProvideUnlockPeriodMillisFactory(
      AppModule2 module, Provider<SharedPreferences> prefsProvider) {
    // Java assert statements run only when assertions are enabled; otherwise a null module or
    // provider is stored as is and first fails inside get().
    assert module != null;
    this.module = module;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Long get() {
    // Reads the stored unlock period in milliseconds on every get(), or 0 when it was never
    // stored.
    Long unlockMillis = module.provideUnlockPeriodMillis(prefsProvider.get());
    // A null Long is stopped here rather than reaching whoever takes the value from the graph.
    if (unlockMillis == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return unlockMillis;
  }

  public static Factory<Long> create(
      AppModule2 module, Provider<SharedPreferences> prefsProvider) {
    return new AppModule2_ProvideUnlockPeriodMillisFactory(module, prefsProvider);
  }
}
