/*
 * Combines a GracePeriodTracker and a SecurityLauncher into a SecurityCheckGate through
 * AppModule2.provideSecurityCheckGate. firstProvider supplies the tracker, secondProvider supplies
 * the launcher, and a null gate is rejected.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields a SecurityCheckGate via provideSecurityCheckGate; both inputs are fetched anew on each
 * get().
 */
public final class AppModule2_ProvideSecurityCheckGateFactory implements Factory<SecurityCheckGate> {
	private static final boolean $assertionsOff;
	private final Provider<GracePeriodTracker> firstProvider;
	private final AppModule2 module;
	private final Provider<SecurityLauncher> secondProvider;

	private AppModule2_ProvideSecurityCheckGateFactory(AppModule2 module2,
															Provider<GracePeriodTracker> provider,
															Provider<SecurityLauncher> provider2) {
		// These guards are inert because $assertionsOff is fixed at true. Null providers are
		// accepted here and fail only when get() dereferences them.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
		if (!$assertionsOff &&
				null == provider) {
			throw new AssertionError();
		}
		this.firstProvider = provider;
		if (!$assertionsOff &&
				null == provider2) {
			throw new AssertionError();
		}
		this.secondProvider = provider2;
	}

	public static Factory<SecurityCheckGate> create(AppModule2 module2,
																									Provider<GracePeriodTracker> provider,
																									Provider<SecurityLauncher> provider2) {
		return new AppModule2_ProvideSecurityCheckGateFactory(module2, provider, provider2);
	}

	@Override
	public final SecurityCheckGate get() {
		// Java evaluates arguments left to right, so the tracker is obtained before the launcher.
		// An exception from firstProvider leaves secondProvider untouched and the module uncalled.
		SecurityCheckGate provideSecurityCheckGate = this.module
				.provideSecurityCheckGate(this.firstProvider.get(),
															 this.secondProvider.get());
		if (provideSecurityCheckGate == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideSecurityCheckGate;
	}

	static {
		$assertionsOff = true;
	}
}
