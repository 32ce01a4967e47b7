/*
 * Builds no Bus itself: get() delegates to the module on every call, so whether callers share one
 * instance depends on provideBus.
 */
package sensory;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

/**
 * Supplies the main bus from provideBus; AppModule2_ProvideSecurityCheckBusFactory supplies the
 * "Security Check" bus from provideSecurityCheckBus.
 */
public final class AppModule2_ProvideBusFactory implements Factory<Bus> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideBusFactory(AppModule2 module2) {
		// The static block fixes $assertionsOff at true, so this branch never throws. A null
		// module instead surfaces as a NullPointerException when get() dereferences it.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<Bus> create(AppModule2 module2) {
		return new AppModule2_ProvideBusFactory(module2);
	}

	@Override
	public final Bus get() {
		Bus bus = this.module.provideBus();
		if (bus == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return bus;
	}

	static {
		$assertionsOff = true;
	}
}
