/*
 * Dagger members injector for TaskWatcherService. After the base Service injector runs,
 * injectMembers takes one grace period tracker, monitor and event logger from their providers. It
 * stores the Boolean provider itself in canRunProvider, so the service can query it later instead
 * of receiving one fixed value.
 */
package sensory;

import android.app.Service;

import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class TaskWatcherServiceInjector implements MembersInjector<TaskWatcherService> {
  private final MembersInjector<Service> serviceInjector;
  private final Provider<GracePeriodTracker> gracePeriodTrackerProvider;
  private final Provider<Boolean> securedProvider;
  private final Provider<AppLockMonitor> monitorProvider;
  private final Provider<VVEventLogger> eventLoggerProvider;

  private TaskWatcherServiceInjector(MembersInjector<Service> serviceInjector,
  Provider<GracePeriodTracker> gracePeriodTrackerProvider, Provider<Boolean> securedProvider,
  Provider<AppLockMonitor> monitorProvider, Provider<VVEventLogger> eventLoggerProvider) {  
    // These null checks run only when assertions are enabled.
    assert serviceInjector != null;
    this.serviceInjector = serviceInjector;  
    assert gracePeriodTrackerProvider != null;
    this.gracePeriodTrackerProvider = gracePeriodTrackerProvider;  
    assert securedProvider != null;
    this.securedProvider = securedProvider;  
    assert monitorProvider != null;
    this.monitorProvider = monitorProvider;  
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public void injectMembers(TaskWatcherService instance) {  
    // A null service is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    serviceInjector.injectMembers(instance);  
    instance.gracePeriodTracker = gracePeriodTrackerProvider.get();  
    // The provider is stored, not its value; each get call made by the service asks the binding
    // again.
    instance.canRunProvider = securedProvider;  
    instance.monitor = monitorProvider.get();  
    instance.eventLogger = eventLoggerProvider.get();  
  }

  public static MembersInjector<TaskWatcherService> create(MembersInjector<Service> serviceInjector,
      Provider<GracePeriodTracker> gracePeriodTrackerProvider, Provider<Boolean> securedProvider,
      Provider<AppLockMonitor> monitorProvider, Provider<VVEventLogger> eventLoggerProvider) {  
    return new TaskWatcherServiceInjector(serviceInjector, gracePeriodTrackerProvider, securedProvider,
    monitorProvider, eventLoggerProvider);
  }
}
