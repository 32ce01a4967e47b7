/*
 * Adapts the no-argument AppModule2.provideSecurityLauncher into a Factory<SecurityLauncher>, the
 * type AppModule2_ProvideSecurityCheckGateFactory takes as its second provider. A null launcher
 * causes a NullPointerException.
 */
package sensory;

import dagger.internal.Factory;

/**
 * Supplies the SecurityLauncher from provideSecurityLauncher, calling the module on every get().
 */
public final class AppModule2_ProvideSecurityLauncherFactory implements Factory<SecurityLauncher> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideSecurityLauncherFactory(AppModule2 module2) {
		// With $assertionsOff set to true by the static block, this null check never fires.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<SecurityLauncher> create(AppModule2 module2) {
		return new AppModule2_ProvideSecurityLauncherFactory(module2);
	}

	@Override
	public final SecurityLauncher get() {
		SecurityLauncher provideSecurityLauncher = this.module.provideSecurityLauncher();
		if (provideSecurityLauncher == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideSecurityLauncher;
	}

	static {
		$assertionsOff = true;
	}
}
