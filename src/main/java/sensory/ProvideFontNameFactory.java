/*
 * Factory that calls AppModule.provideFontName on each get(), returning the font file name, and
 * throws NullPointerException instead of returning null; DaggerAppComponent uses it unscoped.
 */
package sensory;

import dagger.internal.Factory;

public final class ProvideFontNameFactory implements Factory<String> {
  private final AppModule module;

  private ProvideFontNameFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<String> create(AppModule module) {
    return new ProvideFontNameFactory(module);
  }

  @Override
  public final String get() {
    String fontName = module.provideFontName();
    if (fontName == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return fontName;
  }
}
