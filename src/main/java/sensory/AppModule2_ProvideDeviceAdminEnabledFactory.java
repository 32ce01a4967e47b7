package sensory;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Same shape as the launcher-enabled factory, but the field's source checks whether device admin is
 * active. That check also runs only when the field loads.
 */
public final class AppModule2_ProvideDeviceAdminEnabledFactory
  implements Factory<BooleanTask<Boolean, Void>> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private AppModule2_ProvideDeviceAdminEnabledFactory(
      AppModule2 module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BooleanTask<Boolean, Void> get() {
    BooleanTask<Boolean, Void> deviceAdminEnabled =
        module.provideDeviceAdminEnabled(contextProvider.get());
    if (deviceAdminEnabled == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return deviceAdminEnabled;
  }

  public static Factory<BooleanTask<Boolean, Void>> create(
      AppModule2 module, Provider<Context> contextProvider) {
    return new AppModule2_ProvideDeviceAdminEnabledFactory(module, contextProvider);
  }
}
