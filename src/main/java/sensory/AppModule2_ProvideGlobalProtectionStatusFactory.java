/*
 * Bridges SharedPreferences to AppModule2.provideGlobalProtectionStatus. get() pulls preferences
 * from preferencesProvider, hands them to the module, and returns the BooleanTask only if it is
 * non-null.
 */
package sensory;

import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields the BooleanTask from provideGlobalProtectionStatus; each get() calls the module again
 * with freshly fetched preferences.
 */
public final class AppModule2_ProvideGlobalProtectionStatusFactory implements Factory<BooleanTask<Boolean, Void>> {
	private static final boolean $assertionsOff;
	private final Provider<SharedPreferences> preferencesProvider;
	private final AppModule2 module;

	private AppModule2_ProvideGlobalProtectionStatusFactory(AppModule2 module2, Provider<SharedPreferences> provider) {
		// Both guards depend on $assertionsOff, which the static block sets to true, so neither
		// throws. Null arguments go unnoticed until get() runs.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
		if (!$assertionsOff &&
				null == provider) {
			throw new AssertionError();
		}
		this.preferencesProvider = provider;
	}

	public static Factory<BooleanTask<Boolean, Void>> create(AppModule2 module2,
																													 Provider<SharedPreferences> provider) {
		return new AppModule2_ProvideGlobalProtectionStatusFactory(module2, provider);
	}

	@Override
	public final BooleanTask<Boolean, Void> get() {
		// The preferences are fetched before the module call. A failing preferencesProvider
		// therefore aborts get() before provideGlobalProtectionStatus runs.
		BooleanTask<Boolean, Void> globalProtectionStatus = this.module.provideGlobalProtectionStatus(
				this.preferencesProvider.get());
		if (globalProtectionStatus == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return globalProtectionStatus;
	}

	static {
		$assertionsOff = true;
	}
}
