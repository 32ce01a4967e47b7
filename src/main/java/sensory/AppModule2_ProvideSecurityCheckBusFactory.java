/*
 * Delegates to AppModule2.provideSecurityCheckBus on every get(), so whether injections share one
 * Bus instance rests entirely on that module method. A null Bus is refused with a
 * NullPointerException.
 */
package sensory;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

/**
 * Supplies the "Security Check" bus from provideSecurityCheckBus; AppModule2_ProvideBusFactory
 * supplies the main bus from provideBus.
 */
public final class AppModule2_ProvideSecurityCheckBusFactory implements Factory<Bus> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideSecurityCheckBusFactory(AppModule2 module2) {
		// This guard never throws, since $assertionsOff is set to true in the static block.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<Bus> create(AppModule2 module2) {
		return new AppModule2_ProvideSecurityCheckBusFactory(module2);
	}

	@Override
	public final Bus get() {
		Bus bus = this.module.provideSecurityCheckBus();
		if (bus == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return bus;
	}

	static {
		$assertionsOff = true;
	}
}
