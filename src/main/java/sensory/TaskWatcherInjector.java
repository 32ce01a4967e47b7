/*
 * Dagger component interface whose single method injects dependencies into a TaskWatcherService.
 */
package sensory;

import com.veldenia.tsapplock.service.TaskWatcherService;
import dagger.Component;

@Component
public interface TaskWatcherInjector {
	void inject(TaskWatcherService taskWatcherService);
}
