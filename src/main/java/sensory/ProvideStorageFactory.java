package sensory;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideStorage on every get(), so every call yields a new ApplicationHolder.
 */
public final class ProvideStorageFactory implements Factory<ApplicationHolder> {
  private final AppModule module;

  private ProvideStorageFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<ApplicationHolder> create(AppModule module) {
    return new ProvideStorageFactory(module);
  }

  @Override
  public final ApplicationHolder get() {
    ApplicationHolder storage = module.provideStorage();
    if (storage == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return storage;
  }
}
