/*
 * Factory that calls AppModule.provideEmptyString on each get() and returns its result, throwing
 * NullPointerException rather than passing on a null; DaggerAppComponent hands this factory out
 * unscoped.
 */
package sensory;

import dagger.internal.Factory;

public final class ProvideEmptyStringFactory implements Factory<String> {
  private final AppModule module;

  private ProvideEmptyStringFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<String> create(AppModule module) {
    return new ProvideEmptyStringFactory(module);
  }

  @Override
  public final String get() {
    String emptyString = module.provideEmptyString();
    if (emptyString == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return emptyString;
  }
}
