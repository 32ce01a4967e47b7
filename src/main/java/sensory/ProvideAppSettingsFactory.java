package sensory;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideAppSettings on every get(); a null result throws instead of being
 * returned.
 */
public final class ProvideAppSettingsFactory implements Factory<AppSettings> {
  private final AppModule module;

  private ProvideAppSettingsFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<AppSettings> create(AppModule module) {
    return new ProvideAppSettingsFactory(module);
  }

  @Override
  public final AppSettings get() {
    AppSettings appSettings = module.provideAppSettings();
    if (appSettings == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return appSettings;
  }
}
