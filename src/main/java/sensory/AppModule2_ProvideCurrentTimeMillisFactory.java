/*
 * Exposes AppModule2.provideCurrentTimeMillis as a Factory<Long>, calling the module anew on every
 * get(). Each injection therefore receives whatever value the module returns at that moment.
 */
package sensory;

import dagger.internal.Factory;

public final class AppModule2_ProvideCurrentTimeMillisFactory implements Factory<Long> {
  private final AppModule2 module;

  private AppModule2_ProvideCurrentTimeMillisFactory(AppModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Long get() {
    Long currentTime = module.provideCurrentTimeMillis();
    // A boxed Long can be null, which this rejects.
    if (currentTime == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return currentTime;
  }

  public static Factory<Long> create(AppModule2 module) {
    return new AppModule2_ProvideCurrentTimeMillisFactory(module);
  }
}
