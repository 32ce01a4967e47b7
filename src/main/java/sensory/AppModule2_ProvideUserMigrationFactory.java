/*
 * Feeds a File from provider into AppModule2.provideUserMigration and exposes the returned
 * UserMigration as a Factory. A null result is converted into a NullPointerException.
 */
package sensory;

import java.io.File;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields a UserMigration from provideUserMigration, with the File taken from the provider on
 * every get().
 */
public final class AppModule2_ProvideUserMigrationFactory implements Factory<UserMigration> {
	private static final boolean $assertionsOff;
	private final Provider<File> provider;
	private final AppModule2 module;

	private AppModule2_ProvideUserMigrationFactory(AppModule2 module2, Provider<File> provider) {
		// Both checks hinge on $assertionsOff, which is true from class initialisation on, so
		// neither ever throws an AssertionError.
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

	public static Factory<UserMigration> create(AppModule2 module2,
																							Provider<File> provider) {
		return new AppModule2_ProvideUserMigrationFactory(module2, provider);
	}

	@Override
	public final UserMigration get() {
		// The provider is consulted before the module is called, so if provider.get() throws,
		// provideUserMigration never runs.
		UserMigration userMigration = this.module.provideUserMigration(
				this.provider.get());
		if (userMigration == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return userMigration;
	}

	static {
		$assertionsOff = true;
	}
}
