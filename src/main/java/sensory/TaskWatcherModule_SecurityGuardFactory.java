/*
 * Supplies SecurityGuard instances to the injection graph: create stores the module and a
 * GracePeriodTracker provider, and each get() fetches a tracker, passes it to provideSecurityGuard
 * and throws instead of returning null.
 */
package sensory;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Yields a SecurityGuard from provideSecurityGuard; each get() fetches a tracker and builds
 * a new receiver.
 */
public final class TaskWatcherModule_SecurityGuardFactory implements Factory<SecurityGuard> {
	private static final boolean $assertionsOff;
	private final TaskWatcherModule module;
	private final Provider<GracePeriodTracker> provider;

	private TaskWatcherModule_SecurityGuardFactory(TaskWatcherModule taskWatcherModule,
																		 Provider<GracePeriodTracker> provider) {
		// $assertionsOff is always true, so null arguments are stored unchecked.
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

	/**
	 * This is the only way to build the factory, since the constructor is private.
	 */
	public static Factory<SecurityGuard> create(TaskWatcherModule taskWatcherModule,
																							Provider<GracePeriodTracker> provider) {
		return new TaskWatcherModule_SecurityGuardFactory(taskWatcherModule, provider);
	}

	@Override
	public final SecurityGuard get() {
		// The tracker is fetched on every call, so each guard receives whatever the provider
		// returns at that moment; a null module or provider fails here with NullPointerException.
		SecurityGuard provideSecurityGuard = this.module.provideSecurityGuard(
				this.provider.get());
		if (provideSecurityGuard == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideSecurityGuard;
	}

	static {
		$assertionsOff = true;
	}
}
