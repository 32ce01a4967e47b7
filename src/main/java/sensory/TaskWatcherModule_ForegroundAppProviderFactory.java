/*
 * Supplies a ForegroundAppProvider by handing each get() call to the module passed to create(),
 * which is the only way to build one; a null result is rejected with a NullPointerException
 * instead of being returned.
 */
package sensory;

import dagger.internal.Factory;

public final class TaskWatcherModule_ForegroundAppProviderFactory implements Factory<ForegroundAppProvider> {
	private static final boolean $assertionsOff;
	private final TaskWatcherModule module;

	private TaskWatcherModule_ForegroundAppProviderFactory(TaskWatcherModule taskWatcherModule) {
		if (!$assertionsOff &&
				null == taskWatcherModule) {
			throw new AssertionError();
		}
		this.module = taskWatcherModule;
	}

	public static Factory<ForegroundAppProvider> create(TaskWatcherModule taskWatcherModule) {
		return new TaskWatcherModule_ForegroundAppProviderFactory(taskWatcherModule);
	}

	@Override
	public final ForegroundAppProvider get() {
		ForegroundAppProvider provideForegroundAppProvider = this.module.provideForegroundAppProvider();
		if (provideForegroundAppProvider == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideForegroundAppProvider;
	}


	static {
		// Since this flag is true, the constructor's null check never throws, so a null module
		// only shows up as a failure inside get().
		$assertionsOff = true;
	}
}
