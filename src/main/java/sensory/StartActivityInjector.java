package sensory;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.managers.WizardFlowManager;
import com.veldenia.tsapplock.ui.activities.StartActivity;

import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * Fills StartActivity's injected fields after the TabbedActivity ones.
 */
public final class StartActivityInjector implements MembersInjector<StartActivity> {
  private final MembersInjector<TabbedActivity> superInjector;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<WizardFlowManager> wizardFlowProvider;
  private final Provider<Bus> busProvider;
  private final Provider<AppLockRepository> appSettingsProvider;
  private final Provider<UserMediaStore> lockSettingsProvider;

  private StartActivityInjector(MembersInjector<TabbedActivity> superInjector,
  Provider<SharedPreferences> prefsProvider, Provider<WizardFlowManager> wizardFlowProvider,
  Provider<Bus> busProvider, Provider<AppLockRepository> appSettingsProvider,
  Provider<UserMediaStore> lockSettingsProvider) {  
    // Checked only with assertions enabled; otherwise a null provider fails later, when
    // injectMembers calls it.
    assert superInjector != null;
    this.superInjector = superInjector;  
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;  
    assert wizardFlowProvider != null;
    this.wizardFlowProvider = wizardFlowProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;  
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;  
    assert lockSettingsProvider != null;
    this.lockSettingsProvider = lockSettingsProvider;
  }

  @Override
  public void injectMembers(StartActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);  
    instance.preferences = prefsProvider.get();  
    instance.wizardFlowManager = wizardFlowProvider.get();  
    // Field names differ from the provider names: the Bus goes to screenStateMonitor,
    // AppLockRepository to appSecurityManager, UserMediaStore to enrollImageManager.
    instance.screenStateMonitor = busProvider.get();  
    instance.appSecurityManager = appSettingsProvider.get();  
    instance.enrollImageManager = lockSettingsProvider.get();  
  }

  public static MembersInjector<StartActivity> create(MembersInjector<TabbedActivity> superInjector,
      Provider<SharedPreferences> prefsProvider, Provider<WizardFlowManager> wizardFlowProvider,
      Provider<Bus> busProvider, Provider<AppLockRepository> appSettingsProvider,
      Provider<UserMediaStore> lockSettingsProvider) {  
    return new StartActivityInjector(superInjector, prefsProvider, wizardFlowProvider, busProvider, appSettingsProvider, lockSettingsProvider);
  }
}
