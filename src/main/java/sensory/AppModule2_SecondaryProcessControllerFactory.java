package sensory;

import dagger.internal.Factory;

/**
 * Supplies AppSettings from provideSecurityCheckInstance, not provideSecurityCheck as
 * AppModule2_ProcessControllerFactory does.
 */
public final class AppModule2_SecondaryProcessControllerFactory implements Factory<AppSettings> {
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

	public static Factory<AppSettings> create(AppModule2 module2) {
		return new AppModule2_SecondaryProcessControllerFactory(module2);
	}

	@Override
	public final AppSettings get() {
		AppSettings securityStates = this.module.provideSecurityCheckInstance();
		if (securityStates == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return securityStates;
	}

	static {
		$assertionsOff = true;
	}
}
