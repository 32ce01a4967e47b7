/*
 * Wraps AppModule2.provideCachedAppSettings as a Factory for a BooleanTask over AdvancedSettings,
 * and rejects a null result with a NullPointerException.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideCachedAppSettingsFactory
  implements Factory<BooleanTask<AdvancedSettings, Void>> {
  private final AppModule2 module;

  private final Provider<AdvancedSettings> settingsProvider;

  private AppModule2_ProvideCachedAppSettingsFactory(AppModule2 module, Provider<AdvancedSettings> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public BooleanTask<AdvancedSettings, Void> get() {
    // Unlike most sibling factories, this hands over the Provider itself rather than
    // settingsProvider.get(). No AdvancedSettings is obtained here, so the module decides when, or
    // whether, to fetch one.
    BooleanTask<AdvancedSettings, Void> cachedSettings = module.provideCachedAppSettings(settingsProvider);
    if (cachedSettings == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return cachedSettings;
  }

  public static Factory<BooleanTask<AdvancedSettings, Void>> create(AppModule2 module, Provider<AdvancedSettings> settingsProvider) {
    return new AppModule2_ProvideCachedAppSettingsFactory(module, settingsProvider);
  }
}
