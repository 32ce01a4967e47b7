/*
 * Dagger factory for the app's SharedPreferences. The constructor is private, so instances come
 * only from create().
 */
package sensory;

import android.content.SharedPreferences;
import dagger.internal.Factory;

public final class AppModule2_PreferencesFactory implements Factory<SharedPreferences> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_PreferencesFactory(AppModule2 module2) {
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<SharedPreferences> create(AppModule2 module2) {
		return new AppModule2_PreferencesFactory(module2);
	}

	@Override
	public final SharedPreferences get() {
		// No instance is held by this factory. Each get() calls the module again, so whether
		// callers share one SharedPreferences object depends on provideSharedPreferences alone.
		SharedPreferences provideSharedPreferences = this.module.provideSharedPreferences();
		if (provideSharedPreferences == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideSharedPreferences;
	}

	static {
		$assertionsOff = true;
	}
}
