/*
 * Supplies a Boolean by reading the injected Provider's value and passing it to the module's
 * provideWatchEnabled on every get() call. Nothing is cached here, so the provider and the module
 * are asked again each time. create() is the only way to build one, and a null result is rejected
 * with a NullPointerException.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields provideWatchEnabled's Boolean: true only when the provided flag is true and
 * MainActivity.isActive() holds.
 */
public final class TaskWatcherModule_WatchEnabledFactory implements Factory<Boolean> {
	private static final boolean $assertionsOff;
	private final TaskWatcherModule module;
	private final Provider<Boolean> provider;

	private TaskWatcherModule_WatchEnabledFactory(TaskWatcherModule taskWatcherModule,
																	Provider<Boolean> provider) {
		if (!$assertionsOff &&
				null == taskWatcherModule) {
			throw new AssertionError();
		}
		this.module = taskWatcherModule;
		if (!$assertionsOff &&
				null == provider) {
			throw new AssertionError();
		}
		this.provider = provider;
	}

	public static Factory<Boolean> create(TaskWatcherModule taskWatcherModule,
																				Provider<Boolean> provider) {
		return new TaskWatcherModule_WatchEnabledFactory(taskWatcherModule, provider);
	}

	@Override
	public final Boolean get() {
		Boolean provideWatchEnabled = this.module.provideWatchEnabled(
				this.provider.get());
		if (provideWatchEnabled == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideWatchEnabled;
	}

	static {
		// With this flag true, neither constructor check ever throws, so a null module or provider
		// fails only when get() runs.
		$assertionsOff = true;
	}
}
