package sensory;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideAppSettings on every get(); a null result throws instead of being
 * returned.
 */
public final class ProvideAppSettingsFactory implements Factory<Bus> {
  private final AppModule module;

  private ProvideAppSettingsFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Bus> create(AppModule module) {
    return new ProvideAppSettingsFactory(module);
  }

  @Override
  public final Bus get() {
    Bus appSettings = module.provideAppSettings();
    if (appSettings == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return appSettings;
  }
}
