/*
 * Resolves a Context from contextProvider and hands it to provideLauncherEnabled on every get(),
 * returning the resulting BooleanTask and rejecting null.
 */
package sensory;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Returns a new field on each get(). The default-home check runs when that field loads, not here.
 */
public final class AppModule2_ProvideLauncherEnabledFactory
  implements Factory<BooleanTask<Boolean, Void>> {
  private final AppModule2 module;

  /**
   * Queried once per get(); the factory never holds a Context itself.
   */
  private final Provider<Context> contextProvider;

  private AppModule2_ProvideLauncherEnabledFactory(
      AppModule2 module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BooleanTask<Boolean, Void> get() {
    // The Context is fetched before the module runs, so an exception from contextProvider means
    // provideLauncherEnabled is never called.
    BooleanTask<Boolean, Void> launcherEnabled =
        module.provideLauncherEnabled(contextProvider.get());
    if (launcherEnabled == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return launcherEnabled;
  }

  public static Factory<BooleanTask<Boolean, Void>> create(
      AppModule2 module, Provider<Context> contextProvider) {
    return new AppModule2_ProvideLauncherEnabledFactory(module, contextProvider);
  }
}
