/*
 * Dagger factory that builds an EnrollmentBackup from AppModule2. create() stores the module and a
 * File provider, and each get() asks the provider for a File, passes it to provideEnrollmentBackup
 * and rejects a null result.
 */
package sensory;

import java.io.File;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Wraps provideEnrollmentBackup; the File comes from the provider on every get(), with no caching
 * here.
 */
public final class AppModule2_EnrollmentBackupFactory implements Factory<EnrollmentBackup> {
	private static final boolean $assertionsOff;
	private final Provider<File> provider;
	private final AppModule2 module;

	private AppModule2_EnrollmentBackupFactory(AppModule2 module2, Provider<File> provider) {
		// $assertionsOff is set to true in the static block, so neither null check here ever
		// throws; a null argument is stored and fails only when get() dereferences it.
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

	public static Factory<EnrollmentBackup> create(AppModule2 module2, Provider<File> provider) {
		return new AppModule2_EnrollmentBackupFactory(module2, provider);
	}

	@Override
	public final EnrollmentBackup get() {
		EnrollmentBackup enrollmentBackup = this.module.provideEnrollmentBackup(
				this.provider.get());
		if (enrollmentBackup == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return enrollmentBackup;
	}

	static {
		$assertionsOff = true;
	}
}
