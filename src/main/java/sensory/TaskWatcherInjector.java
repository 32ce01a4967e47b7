package sensory;

import com.veldenia.tsapplock.service.TaskWatcherService;

@ComponentAnnotation
public interface TaskWatcherInjector {
	/**
	 * Injects dependencies into the given TaskWatcherService instance.
	 */
	void inject(TaskWatcherService taskWatcherService);
}
