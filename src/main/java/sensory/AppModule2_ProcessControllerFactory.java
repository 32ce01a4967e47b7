package sensory;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

/**
 * Supplies the Bus from provideSecurityCheck; AppModule2_SecondaryProcessControllerFactory uses
 * provideSecurityCheckInstance instead.
 */
public final class AppModule2_ProcessControllerFactory implements Factory<Bus> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProcessControllerFactory(AppModule2 module2) {
		// $assertionsOff is always true; this never throws.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<Bus> create(AppModule2 module2) {
		return new AppModule2_ProcessControllerFactory(module2);
	}

	@Override
	public final Bus get() {
		Bus lockController = this.module.provideSecurityCheck();
		if (lockController == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return lockController;
	}

	static {
		$assertionsOff = true;
	}
}
