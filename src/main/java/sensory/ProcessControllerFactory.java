package sensory;

/**
 * Supplies AppSettings from provideSecurityCheck; SecondaryProcessControllerFactory uses
 * provideSecurityCheckInstance instead.
 */
public final class ProcessControllerFactory implements Factory<AppSettings> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private ProcessControllerFactory(AppModule2 module2) {
		// $assertionsOff is always true; this never throws.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<AppSettings> create(AppModule2 module2) {
		return new ProcessControllerFactory(module2);
	}

	@Override
	public final AppSettings get() {
		AppSettings lockController = this.module.provideSecurityCheck();
		if (lockController == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return lockController;
	}

	static {
		$assertionsOff = true;
	}
}
