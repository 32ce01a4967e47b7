/*
 * Adapts AppModule2's enrollment-migrator method to Dagger's Factory. create() stores the module
 * and the preferences provider, and each get() pulls SharedPreferences and asks the module for a
 * Migrator, caching nothing.
 */
package sensory;

import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields a Migrator from provideEnrollmentMigrator, reading SharedPreferences from the provider on
 * each get().
 */
public final class AppModule2_ProvideEnrollmentMigratorFactory implements Factory<Migrator> {
	/**
	 * Set to true in the static initializer, so the constructor's null checks never run and null
	 * arguments are stored unchecked.
	 */
	private static final boolean $assertionsOff;
	private final Provider<SharedPreferences> preferencesProvider;
	private final AppModule2 module;

	private AppModule2_ProvideEnrollmentMigratorFactory(AppModule2 module2, Provider<SharedPreferences> provider) {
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

	public static Factory<Migrator> create(AppModule2 module2,
																				 Provider<SharedPreferences> provider) {
		return new AppModule2_ProvideEnrollmentMigratorFactory(module2, provider);
	}

	@Override
	public final Migrator get() {
		Migrator enrollmentMigrator = this.module.provideEnrollmentMigrator(
				this.preferencesProvider.get());
		// A null Migrator from the module becomes a NullPointerException instead of a null result.
		if (enrollmentMigrator == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return enrollmentMigrator;
	}

	static {
		$assertionsOff = true;
	}
}
