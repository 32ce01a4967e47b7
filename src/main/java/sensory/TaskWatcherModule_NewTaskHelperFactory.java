package sensory;

import dagger.internal.Factory;

/**
 * Supplies a ForegroundAppProvider; the module builds a new UsageForegroundAppProvider for the
 * service on every get().
 */
public final class TaskWatcherModule_NewTaskHelperFactory implements Factory<ForegroundAppProvider> {
	private static final boolean $assertionsOff;
	private final TaskWatcherModule module;

	private TaskWatcherModule_NewTaskHelperFactory(TaskWatcherModule taskWatcherModule) {
		// $assertionsOff is always true; this never throws.
		if (!$assertionsOff &&
				null == taskWatcherModule) {
			throw new AssertionError();
		}
		this.module = taskWatcherModule;
	}

	public static Factory<ForegroundAppProvider> create(TaskWatcherModule taskWatcherModule) {
		return new TaskWatcherModule_NewTaskHelperFactory(taskWatcherModule);
	}

	@Override
	public final ForegroundAppProvider get() {
		ForegroundAppProvider provideTaskHelper = this.module.provideTaskHelper();
		if (provideTaskHelper == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideTaskHelper;
	}


	static {
		$assertionsOff = true;
	}
}
