/*
 * Exposes AppModule2.provideContext as a Factory<Context>. Each get() asks the module again, and a
 * null Context becomes a NullPointerException rather than being returned.
 */
package sensory;

import android.content.Context;
import dagger.internal.Factory;

public final class AppModule2_ProvideContextFactory implements Factory<Context> {
  private final AppModule2 module;

  private AppModule2_ProvideContextFactory(AppModule2 module) {
    // Enforced only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.provideContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return context;
  }

  public static Factory<Context> create(AppModule2 module) {
    return new AppModule2_ProvideContextFactory(module);
  }
}
