/*
 * Wraps AppModule2.provideShortTimeout as a Factory<ExpiringFlag> with only the module as input.
 * Each get() calls the module again and turns a null result into a NullPointerException.
 */
package sensory;

import dagger.internal.Factory;

/**
 * Supplies the ExpiringFlag from provideShortTimeout; the other timeout factories use the long and
 * medium ones.
 */
public final class AppModule2_ProvideShortTimeoutFactory implements Factory<ExpiringFlag> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideShortTimeoutFactory(AppModule2 module2) {
		// The guard depends on $assertionsOff, which is always true here, so a null module is not
		// caught until get() runs.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<ExpiringFlag> create(AppModule2 module2) {
		return new AppModule2_ProvideShortTimeoutFactory(module2);
	}

	@Override
	public final ExpiringFlag get() {
		ExpiringFlag provideShortTimeout = this.module.provideShortTimeout();
		if (provideShortTimeout == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideShortTimeout;
	}


	static {
		$assertionsOff = true;
	}
}
