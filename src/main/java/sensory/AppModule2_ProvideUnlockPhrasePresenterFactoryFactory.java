/*
 * Adapts AppModule2's unlock-phrase presenter factory method to Dagger's Factory. create() keeps
 * the module and the Bus provider, and every get() calls the module again with the provider's
 * current Bus, caching nothing.
 */
package sensory;

import com.squareup.otto.Bus;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields the presenter factory from provideUnlockPhrasePresenterFactory, passing a freshly fetched
 * Bus on every get().
 */
public final class AppModule2_ProvideUnlockPhrasePresenterFactoryFactory implements Factory<UnlockPhrasePresenterFactory> {
	/**
	 * Fixed to true by the static block, so a null module or provider passes the constructor and
	 * fails only later, when get() dereferences it.
	 */
	private static final boolean $assertionsOff;
	private final Provider<Bus>             provider;
	private final AppModule2 module;

	private AppModule2_ProvideUnlockPhrasePresenterFactoryFactory(AppModule2 module2, Provider<Bus> provider) {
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

	public static Factory<UnlockPhrasePresenterFactory> create(AppModule2 module2, Provider<Bus> provider) {
		return new AppModule2_ProvideUnlockPhrasePresenterFactoryFactory(module2, provider);
	}

	@Override
	public final UnlockPhrasePresenterFactory get() {
		UnlockPhrasePresenterFactory unlockPhrasePresenterFactory =
				this.module
						.provideUnlockPhrasePresenterFactory(this.provider.get());
		// Rejects a null from the module method with a NullPointerException.
		if (unlockPhrasePresenterFactory == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return unlockPhrasePresenterFactory;
	}

	static {
		$assertionsOff = true;
	}
}
