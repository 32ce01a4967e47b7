/*
 * Implements AppComponent by turning each AppModule provider into a factory and answering every
 * getter through those factories. A Builder carries the module, and builder() hands out an empty
 * one. The constructor reads builder.module in initialize, so that field must be assigned before
 * the component is constructed.
 */
package sensory;

import com.squareup.otto.Bus;

import javax.inject.Provider;
import dagger.internal.ScopedProvider;

/**
 * Wires the AppModule providers. Only the Bus is wrapped in ScopedProvider; the others call
 * the module on each get(), so getApplicationHolder returns a new ApplicationHolder every time.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Bus> busProvider;
  private Provider<String> emptyStringProvider;
  private Provider<Integer> containerIdProvider;
  private Provider<String> fontNameProvider;
  private Provider<ApplicationHolder> applicationHolderProvider;

  /**
   * The byte parameter is ignored; this public constructor only forwards to the private one.
   */
  public DaggerAppComponent(Builder builder, byte unused) {
    this(builder);
  }

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder((byte) 0);
  }

  /**
   * Runs once per component, and no other method assigns these provider fields.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider caches the first Bus, so getBus returns the same instance for this
    // component's lifetime.
    this.busProvider =
            ScopedProvider.create(ProvideBusFactory.create(builder.module));

    this.emptyStringProvider =
        ProvideEmptyStringFactory.create(builder.module);

    this.containerIdProvider =
        ProvideContainerIdFactory.create(builder.module);

    this.fontNameProvider =
        ProvideFontNameFactory.create(builder.module);

    this.applicationHolderProvider =
        ProvideApplicationHolderFactory.create(builder.module);
  }

  @Override
  public final Bus getBus() {
    return busProvider.get();
  }

  @Override
  public final Provider<String> getEmptyStringProvider() {
    return emptyStringProvider;
  }

  @Override
  public final int getContainerId() {
    // Unboxes the Integer from the factory, which boxed the module's int.
    return containerIdProvider.get().intValue();
  }

  @Override
  public final String getFontName() {
    return fontNameProvider.get();
  }

  @Override
  public final ApplicationHolder getApplicationHolder() {
    return applicationHolderProvider.get();
  }

  public static final class Builder {
    public AppModule module;

    Builder(byte unused) {
      this();
    }

    private Builder() {
    }
  }
}
