/*
 * Adapts AppModule2.provideLongTimeout into a Factory<ExpiringFlag>. get() calls the module each
 * time and rejects null with a NullPointerException.
 */
package sensory;

import dagger.internal.Factory;

/**
 * Supplies the ExpiringFlag from provideLongTimeout; the other timeout factories use the short
 * and medium ones.
 */
public final class AppModule2_ProvideLongTimeoutFactory implements Factory<ExpiringFlag> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideLongTimeoutFactory(AppModule2 module2) {
		// The static block sets $assertionsOff to true, so this null guard never throws. A null
		// module fails only when get() calls it.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<ExpiringFlag> create(AppModule2 module2) {
		return new AppModule2_ProvideLongTimeoutFactory(module2);
	}

	@Override
	public final ExpiringFlag get() {
		ExpiringFlag provideLongTimeout = this.module.provideLongTimeout();
		if (provideLongTimeout == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideLongTimeout;
	}


	static {
		$assertionsOff = true;
	}
}
