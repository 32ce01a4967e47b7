/*
 * Builds a UserMediaStore by handing a File from provider to AppModule2.provideUserMediaStore. The
 * result is returned only when the module does not yield null.
 */
package sensory;

import java.io.File;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields a UserMediaStore from provideUserMediaStore, with the File fetched on every get().
 */
public final class AppModule2_ProvideUserMediaStoreFactory implements Factory<UserMediaStore> {
	private static final boolean $assertionsOff;
	private final Provider<File> provider;
	private final AppModule2 module;

	private AppModule2_ProvideUserMediaStoreFactory(AppModule2 module2, Provider<File> provider) {
		// Inert while $assertionsOff stays true, as the static block makes it. A null module or
		// provider fails only inside get().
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

	public static Factory<UserMediaStore> create(AppModule2 module2, Provider<File> provider) {
		return new AppModule2_ProvideUserMediaStoreFactory(module2, provider);
	}

	@Override
	public final UserMediaStore get() {
		// Nothing is cached: the File and the store are requested on every call.
		UserMediaStore userMediaStore = this.module.provideUserMediaStore(this.provider.get());
		if (userMediaStore == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return userMediaStore;
	}

	static {
		$assertionsOff = true;
	}
}
