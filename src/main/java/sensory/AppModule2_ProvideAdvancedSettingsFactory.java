/*
 * Dagger factory for AdvancedSettings. get() fetches SharedPreferences from its provider and
 * builds the settings through provideAdvancedSettings, refusing a null result.
 */
package sensory;

import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideAdvancedSettingsFactory implements Factory<AdvancedSettings> {
  private final AppModule2 module;

  private final Provider<SharedPreferences> prefsProvider;

  private AppModule2_ProvideAdvancedSettingsFactory(AppModule2 module, Provider<SharedPreferences> prefsProvider) {
    // Java assert statements run only when the VM has assertions enabled. Otherwise a null module
    // or provider is stored and fails on the first get().
    assert module != null;
    this.module = module;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AdvancedSettings get() {
    AdvancedSettings settings = module.provideAdvancedSettings(prefsProvider.get());
    if (settings == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return settings;
  }

  public static Factory<AdvancedSettings> create(AppModule2 module, Provider<SharedPreferences> prefsProvider) {
    return new AppModule2_ProvideAdvancedSettingsFactory(module, prefsProvider);
  }
}
