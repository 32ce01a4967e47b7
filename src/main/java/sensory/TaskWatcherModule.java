/*
 * Supplies, through @Provides methods tied to one TaskWatcherService, a screen-state security
 * guard, a usage-based foreground app source and a watch flag.
 */
package sensory;

import com.veldenia.tsapplock.service.ScreenStateReceiverImpl;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.tsapplock.ui.activities.MainActivity;

import dagger.Provides;

public final class TaskWatcherModule {
	private final TaskWatcherService service;

	public TaskWatcherModule(TaskWatcherService taskWatcherService) {
		this.service = taskWatcherService;
	}

	@Provides
	final SecurityGuard provideSecurityGuard(GracePeriodTracker gracePeriodTracker) {
		return new ScreenStateReceiverImpl(this.service, gracePeriodTracker, new Object());
	}

	@Provides
	final ForegroundAppProvider provideForegroundAppProvider() {
		return new UsageForegroundAppProvider(this.service);
	}

	@Provides
	final Boolean provideWatchEnabled(Boolean protectionEnabled) {
		// Watching is on only when protection is enabled and MainActivity.isActive() also returns
		// true; a null protectionEnabled would throw while unboxing.
		return protectionEnabled && MainActivity.isActive();
	}
}
