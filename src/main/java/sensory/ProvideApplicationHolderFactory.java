/*
 * Adapts AppModule.provideApplicationHolder to a Factory: create wraps the module, and each get()
 * delegates to it and throws NullPointerException instead of returning null.
 */
package sensory;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideApplicationHolder on every get(), so every call yields a new ApplicationHolder.
 */
public final class ProvideApplicationHolderFactory implements Factory<ApplicationHolder> {
  private final AppModule module;

  private ProvideApplicationHolderFactory(AppModule module) {
    // The assert runs only with JVM assertions enabled; otherwise a null module is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
  }

  public static Factory<ApplicationHolder> create(AppModule module) {
    return new ProvideApplicationHolderFactory(module);
  }

  @Override
  public final ApplicationHolder get() {
    ApplicationHolder holder = module.provideApplicationHolder();
    if (holder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return holder;
  }
}
