/*
 * Turns a BooleanTask<Boolean, Void> into a plain Boolean. get() fetches the task from provider,
 * passes it to AppModule2.provideProtectionEnabled, and returns the module's answer.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_ProvideProtectionEnabledFactory implements Factory<Boolean> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;
	private final Provider<BooleanTask<Boolean, Void>> provider;

	private AppModule2_ProvideProtectionEnabledFactory(AppModule2 module2,
																	 Provider<BooleanTask<Boolean, Void>> provider2) {
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
		if (!$assertionsOff &&
				null == provider2) {
			throw new AssertionError();
		}
		this.provider = provider2;
	}

	public static Factory<Boolean> create(AppModule2 module2,
																				Provider<BooleanTask<Boolean, Void>> provider2) {
		return new AppModule2_ProvideProtectionEnabledFactory(module2, provider2);
	}

	@Override
	public final Boolean get() {
		// The task fetch and the module call both happen on each get(), so nothing is cached here.
		// A null Boolean from the module is rejected below rather than being unboxed later by a
		// caller.
		Boolean protectionEnabled = this.module.provideProtectionEnabled(
				this.provider.get());
		if (protectionEnabled == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return protectionEnabled;
	}

	static {
		$assertionsOff = true;
	}
}
