package sensory;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Same shape as the enrollment factory, but the field's source checks whether device admin is
 * active. That check also runs only when the field loads.
 */
public final class AppModule2_ProvideLockStateFactory
  implements Factory<BooleanTask<Boolean, Void>> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private AppModule2_ProvideLockStateFactory(
      AppModule2 module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BooleanTask<Boolean, Void> get() {
    BooleanTask<Boolean, Void> lockState = module.provideLockState(contextProvider.get());
    if (lockState == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return lockState;
  }

  public static Factory<BooleanTask<Boolean, Void>> create(
      AppModule2 module, Provider<Context> contextProvider) {
    return new AppModule2_ProvideLockStateFactory(module, contextProvider);
  }
}
