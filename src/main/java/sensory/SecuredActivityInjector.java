/*
 * Dagger members injector for SecuredActivity. create wraps the base-class injector and one
 * provider for each field. injectMembers first lets the base injector fill the inherited fields,
 * then takes one instance from each provider for the activity's event logger, security gate, two
 * lock flags, backup manager and bus. The constructor's asserts reject null arguments only when
 * assertions are enabled.
 */
package sensory;

import com.squareup.otto.Bus;
import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class SecuredActivityInjector implements MembersInjector<SecuredActivity> {
  private final MembersInjector<BaseActivity> superInjector;
  private final Provider<VVEventLogger> eventLoggerProvider;
  private final Provider<SecurityCheckGate> securityGateProvider;
  private final Provider<ExpiringFlag> primaryLockStateProvider;
  private final Provider<ExpiringFlag> secondaryLockStateProvider;
  private final Provider<EnrollmentBackup> backupManagerProvider;
  private final Provider<Bus> busProvider;

  private SecuredActivityInjector(MembersInjector<BaseActivity> superInjector,
  Provider<VVEventLogger> eventLoggerProvider, Provider<SecurityCheckGate> securityGateProvider,
  Provider<ExpiringFlag> primaryLockStateProvider, Provider<ExpiringFlag> secondaryLockStateProvider,
  Provider<EnrollmentBackup> backupManagerProvider, Provider<Bus> busProvider) {  
    // With assertions disabled, a null provider is stored and fails later when injectMembers calls
    // get on it.
    assert superInjector != null;
    this.superInjector = superInjector;  
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;  
    assert securityGateProvider != null;
    this.securityGateProvider = securityGateProvider;  
    assert primaryLockStateProvider != null;
    this.primaryLockStateProvider = primaryLockStateProvider;  
    assert secondaryLockStateProvider != null;
    this.secondaryLockStateProvider = secondaryLockStateProvider;  
    assert backupManagerProvider != null;
    this.backupManagerProvider = backupManagerProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(SecuredActivity instance) {  
    // A null activity fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, and the subclass fields are written after them.
    superInjector.injectMembers(instance);  
    instance.eventLogger = eventLoggerProvider.get();  
    instance.securityGate = securityGateProvider.get();  
    // Both lock flags have the ExpiringFlag type; only their separate providers tell them apart.
    instance.primaryLockState = primaryLockStateProvider.get();  
    instance.secondaryLockState = secondaryLockStateProvider.get();  
    instance.backupManager = backupManagerProvider.get();  
    instance.bus = busProvider.get();  
  }

  public static MembersInjector<SecuredActivity> create(MembersInjector<BaseActivity> superInjector,
      Provider<VVEventLogger> eventLoggerProvider, Provider<SecurityCheckGate> securityGateProvider,
      Provider<ExpiringFlag> primaryLockStateProvider, Provider<ExpiringFlag> secondaryLockStateProvider,
      Provider<EnrollmentBackup> backupManagerProvider, Provider<Bus> busProvider) {  
    return new SecuredActivityInjector(superInjector, eventLoggerProvider, securityGateProvider,
    primaryLockStateProvider, secondaryLockStateProvider, backupManagerProvider, busProvider);
  }
}
