package sensory;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

/**
 * Supplies the Bus from provideSecurityCheckInstance, not provideSecurityCheck as
 * AppModule2_ProcessControllerFactory does.
 */
public final class AppModule2_SecondaryProcessControllerFactory implements Factory<Bus> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_SecondaryProcessControllerFactory(AppModule2 module2) {
		// $assertionsOff is always true; this never throws.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<Bus> create(AppModule2 module2) {
		return new AppModule2_SecondaryProcessControllerFactory(module2);
	}

	@Override
	public final Bus get() {
		Bus securityStates = this.module.provideSecurityCheckInstance();
		if (securityStates == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return securityStates;
	}

	static {
		$assertionsOff = true;
	}
}
