/*
 * Exposes the module's Comparator<AppLockEntry> through Dagger's Factory interface: get()
 * delegates to provideComparator and turns a null result into a NullPointerException.
 */
package sensory;

import java.util.Comparator;
import dagger.internal.Factory;

/**
 * Each get() returns a new RecordOrder from the module, since provideComparator builds one per
 * call.
 */
public final class AppModule2_ProvideComparatorFactory
  implements Factory<Comparator<AppLockEntry>> {
  private final AppModule2 module;

  private AppModule2_ProvideComparatorFactory(AppModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Comparator<AppLockEntry> get() {
    Comparator<AppLockEntry> comparator = module.provideComparator();
    if (comparator == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return comparator;
  }

  /**
   * The only way to build this factory, as the constructor is private; the module is kept for
   * every later get().
   */
  public static Factory<Comparator<AppLockEntry>> create(AppModule2 module) {
    return new AppModule2_ProvideComparatorFactory(module);
  }
}
