/*
 * Wraps AppModule2.provideMediumTimeout as a Factory<ExpiringFlag>. It invokes the module again on
 * each get() and refuses a null flag with a NullPointerException.
 */
package sensory;

import dagger.internal.Factory;

/**
 * Supplies the ExpiringFlag from provideMediumTimeout, between the short and long ones of the
 * other timeout factories.
 */
public final class AppModule2_ProvideMediumTimeoutFactory implements Factory<ExpiringFlag> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideMediumTimeoutFactory(AppModule2 module2) {
		// Because $assertionsOff is fixed at true, this check is skipped entirely. A null module
		// is stored and later causes a NullPointerException in get().
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<ExpiringFlag> create(AppModule2 module2) {
		return new AppModule2_ProvideMediumTimeoutFactory(module2);
	}

	@Override
	public final ExpiringFlag get() {
		ExpiringFlag provideMediumTimeout = this.module.provideMediumTimeout();
		if (provideMediumTimeout == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideMediumTimeout;
	}

	static {
		$assertionsOff = true;
	}
}
