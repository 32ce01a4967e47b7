package sensory;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideBus on every get(); a null result throws instead of being
 * returned.
 */
public final class ProvideBusFactory implements Factory<Bus> {
  private final AppModule module;

  private ProvideBusFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Bus> create(AppModule module) {
    return new ProvideBusFactory(module);
  }

  @Override
  public final Bus get() {
    Bus bus = module.provideBus();
    if (bus == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return bus;
  }
}
