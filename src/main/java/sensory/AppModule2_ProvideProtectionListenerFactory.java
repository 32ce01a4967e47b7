/*
 * Assembles a ProtectionListener from two upstream bindings, SharedPreferences and a
 * BooleanTask<Boolean, Void>. It passes both to AppModule2.provideProtectionListener and returns
 * the result only when it is non-null.
 */
package sensory;

import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields a ProtectionListener from provideProtectionListener, combining SharedPreferences with a
 * BooleanTask; both providers are queried on every get().
 */
public final class AppModule2_ProvideProtectionListenerFactory implements Factory<ProtectionListener> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;
	private final Provider<SharedPreferences> preferencesProvider;
	private final Provider<BooleanTask<Boolean, Void>> taskProvider;

	private AppModule2_ProvideProtectionListenerFactory(AppModule2 module2,
													 Provider<SharedPreferences> provider,
													 Provider<BooleanTask<Boolean, Void>> provider2) {
		// All three guards test $assertionsOff, which the static block sets to true, so none of
		// them throws for a null argument.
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
		if (!$assertionsOff &&
				null == provider2) {
			throw new AssertionError();
		}
		this.taskProvider = provider2;
	}

	/**
	 * This is the only way to build an instance, since the constructor is private.
	 */
	public static Factory<ProtectionListener> create(AppModule2 module2,
																									 Provider<SharedPreferences> provider,
																									 Provider<BooleanTask<Boolean, Void>> provider2) {
		return new AppModule2_ProvideProtectionListenerFactory(module2, provider, provider2);
	}

	@Override
	public final ProtectionListener get() {
		ProtectionListener protectionListener = this
				.module
				.provideProtectionListener(this.preferencesProvider.get(), this.taskProvider.get());
		if (protectionListener == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return protectionListener;
	}

	static {
		$assertionsOff = true;
	}
}
