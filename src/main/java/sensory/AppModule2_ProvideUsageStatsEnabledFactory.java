/*
 * Passes a Context from provider to AppModule2.provideUsageStatsEnabled and exposes the returned
 * BooleanTask<Boolean, Void> as a Factory. A null result is refused with a NullPointerException.
 */
package sensory;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields a BooleanTask from provideUsageStatsEnabled, fed the Context;
 * AppModule2_ProvideGlobalProtectionStatusFactory builds the same type from SharedPreferences.
 */
public final class AppModule2_ProvideUsageStatsEnabledFactory implements Factory<BooleanTask<Boolean, Void>> {
	private static final boolean $assertionsOff;
	private final Provider<Context> provider;
	private final AppModule2 module;

	private AppModule2_ProvideUsageStatsEnabledFactory(AppModule2 module2, Provider<Context> provider) {
		// The static block sets $assertionsOff to true, so both constructor checks are skipped and
		// null arguments are stored as given.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
		if (!$assertionsOff &&
				null == provider) {
			throw new AssertionError();
		}
		this.provider = provider;
	}

	public static Factory<BooleanTask<Boolean, Void>> create(AppModule2 module2,
																													 Provider<Context> provider) {
		return new AppModule2_ProvideUsageStatsEnabledFactory(module2, provider);
	}

	@Override
	public final BooleanTask<Boolean, Void> get() {
		// A fresh provider.get() precedes each module call. Whether the same Context comes back
		// each time depends on that provider's binding.
		BooleanTask<Boolean, Void> usageStatsEnabled = this.module.provideUsageStatsEnabled(
				this.provider.get());
		if (usageStatsEnabled == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return usageStatsEnabled;
	}

	static {
		$assertionsOff = true;
	}
}
