/*
 * Supplies a VVDatabaseHelper by calling provideDatabaseHelper, which takes no arguments, and
 * refuses a null result with NullPointerException.
 */
package sensory;

import dagger.internal.Factory;

public final class AppModule2_ProvideDatabaseHelperFactory
  implements Factory<VVDatabaseHelper> {
  private final AppModule2 module;

  private AppModule2_ProvideDatabaseHelperFactory(AppModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VVDatabaseHelper get() {
    // Each get() builds a new VVDatabaseHelper; nothing is shared between calls.
    VVDatabaseHelper databaseHelper = module.provideDatabaseHelper();
    if (databaseHelper == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return databaseHelper;
  }

  /**
   * The only way to build this factory. The module passed here is its only state and is used by
   * every get().
   */
  public static Factory<VVDatabaseHelper> create(AppModule2 module) {
    return new AppModule2_ProvideDatabaseHelperFactory(module);
  }
}
