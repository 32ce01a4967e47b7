/*
 * Factory that calls AppModule.provideContainerId on every get() and boxes the int into an
 * Integer; a null result would throw NullPointerException instead of being returned.
 */
package sensory;

import dagger.internal.Factory;

public final class ProvideContainerIdFactory implements Factory<Integer> {
  private final AppModule module;

  private ProvideContainerIdFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Integer> create(AppModule module) {
    return new ProvideContainerIdFactory(module);
  }

  @Override
  public final Integer get() {
    Integer containerId = module.provideContainerId();
    if (containerId == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return containerId;
  }
}
