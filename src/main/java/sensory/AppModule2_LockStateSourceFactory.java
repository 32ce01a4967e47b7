package sensory;

import dagger.internal.Factory;

/**
 * Supplies the SecurityLauncher from provideAttemptPolicy, calling the module on every get().
 */
public final class AppModule2_LockStateSourceFactory implements Factory<SecurityLauncher> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_LockStateSourceFactory(AppModule2 module2) {
		// Never fires, since $assertionsOff is always true.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<SecurityLauncher> create(AppModule2 module2) {
		return new AppModule2_LockStateSourceFactory(module2);
	}

	@Override
	public final SecurityLauncher get() {
		SecurityLauncher provideAttemptPolicy = this.module.provideAttemptPolicy();
		// A null policy is refused here.
		if (provideAttemptPolicy == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideAttemptPolicy;
	}

	static {
		$assertionsOff = true;
	}
}
