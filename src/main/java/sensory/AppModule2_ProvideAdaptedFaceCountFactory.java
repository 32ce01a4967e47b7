/*
 * Dagger factory for an Integer taken from the module's provideAdaptedFaceCount. The factory needs
 * a SharedPreferences provider besides the module, and it resolves that provider before every
 * call.
 */
package sensory;

import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideAdaptedFaceCountFactory implements Factory<Integer> {
	private static final boolean $assertionsOff;
	private final Provider<SharedPreferences> preferencesProvider;
	private final AppModule2 module;

	private AppModule2_ProvideAdaptedFaceCountFactory(AppModule2 module2, Provider<SharedPreferences> provider) {
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
		if (!$assertionsOff &&
				null == provider) {
			throw new AssertionError();
		}
		this.preferencesProvider = provider;
	}

	public static Factory<Integer> create(AppModule2 module2,
																				Provider<SharedPreferences> provider) {
		return new AppModule2_ProvideAdaptedFaceCountFactory(module2, provider);
	}

	@Override
	public final Integer get() {
		// The preferences are fetched anew on each get(), so the value reflects what the provider
		// yields at that moment. The return type is boxed, so a null result is possible and is
		// rejected just below.
		Integer adaptedFaceCount = this.module.provideAdaptedFaceCount(
				this.preferencesProvider.get());
		if (adaptedFaceCount == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return adaptedFaceCount;
	}

	static {
		$assertionsOff = true;
	}
}
