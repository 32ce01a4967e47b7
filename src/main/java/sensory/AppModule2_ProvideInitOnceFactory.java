/*
 * Feeds a Migrator into AppModule2.provideInitOnce and exposes the resulting InitOnce as a
 * Factory, converting a null result into a NullPointerException.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields an InitOnce from provideInitOnce around a freshly fetched Migrator; nothing is
 * cached at this level.
 */
public final class AppModule2_ProvideInitOnceFactory implements Factory<InitOnce> {
	private static final boolean $assertionsOff;
	private final Provider<Migrator> provider;
	private final AppModule2 module;

	private AppModule2_ProvideInitOnceFactory(AppModule2 module2, Provider<Migrator> provider) {
		// With $assertionsOff always true, these checks never raise AssertionError.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
		if (!$assertionsOff &&
				null == provider) {
			throw new AssertionError();
		}
		this.provider = provider;
	}

	public static Factory<InitOnce> create(AppModule2 module2,
																				 Provider<Migrator> provider) {
		return new AppModule2_ProvideInitOnceFactory(module2, provider);
	}

	@Override
	public final InitOnce get() {
		// provider.get() runs on every call, so whether one Migrator is reused depends on how that
		// provider is bound, not on this class.
		InitOnce initOnce = this.module.provideInitOnce(
				this.provider.get());
		if (initOnce == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return initOnce;
	}

	static {
		$assertionsOff = true;
	}
}
