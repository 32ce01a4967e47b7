package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields an InitOnce from provideSettingsWrapper around a freshly fetched Migrator; nothing is
 * cached at this level.
 */
public final class AppModule2_CacheManagerFactory implements Factory<InitOnce> {
	private static final boolean $assertionsOff;
	private final Provider<Migrator> provider;
	private final AppModule2 module;

	private AppModule2_CacheManagerFactory(AppModule2 module2, Provider<Migrator> provider) {
		// Inert: $assertionsOff is always true, so null arguments are stored.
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
		return new AppModule2_CacheManagerFactory(module2, provider);
	}

	@Override
	public final InitOnce get() {
		InitOnce persistentManager = this.module.provideSettingsWrapper(
				this.provider.get());
		// A null wrapper is refused here.
		if (persistentManager == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return persistentManager;
	}

	static {
		$assertionsOff = true;
	}
}
