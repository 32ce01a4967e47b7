/*
 * Dagger factory for the VVEventLogger. Each get() calls provideEventLogger again, keeps no
 * instance, and throws NullPointerException if the module returns null.
 */
package sensory;

import com.veldenia.vvlock.logging.VVEventLogger;
import dagger.internal.Factory;

public final class AppModule2_EventLoggerFactory implements Factory<VVEventLogger> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_EventLoggerFactory(AppModule2 module2) {
		// $assertionsOff is always true, so a null module passes unchecked.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<VVEventLogger> create(AppModule2 module2) {
		return new AppModule2_EventLoggerFactory(module2);
	}

	@Override
	public final VVEventLogger get() {
		VVEventLogger provideEventLogger = this.module.provideEventLogger();
		if (provideEventLogger == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideEventLogger;
	}

	static {
		$assertionsOff = true;
	}
}
