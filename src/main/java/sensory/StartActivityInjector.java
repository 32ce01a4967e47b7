/*
 * Dagger members injector for StartActivity. injectMembers runs the TabbedActivity injector for
 * inherited fields, then takes one instance from each provider for the preferences, wizard flow
 * manager, bus, repository and media store fields. Instances are built only through create,
 * because the constructor is private.
 */
package sensory;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.managers.WizardFlowManager;
import com.veldenia.tsapplock.ui.activities.StartActivity;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class StartActivityInjector implements MembersInjector<StartActivity> {
  private final MembersInjector<TabbedActivity> superInjector;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<WizardFlowManager> wizardFlowProvider;
  private final Provider<Bus> busProvider;
  private final Provider<AppLockRepository> repositoryProvider;
  private final Provider<UserMediaStore> mediaStoreProvider;

  private StartActivityInjector(MembersInjector<TabbedActivity> superInjector,
  Provider<SharedPreferences> prefsProvider, Provider<WizardFlowManager> wizardFlowProvider,
  Provider<Bus> busProvider, Provider<AppLockRepository> repositoryProvider,
  Provider<UserMediaStore> mediaStoreProvider) {  
    // These null checks run only when assertions are enabled.
    assert superInjector != null;
    this.superInjector = superInjector;  
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;  
    assert wizardFlowProvider != null;
    this.wizardFlowProvider = wizardFlowProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;  
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;  
    assert mediaStoreProvider != null;
    this.mediaStoreProvider = mediaStoreProvider;
  }

  @Override
  public void injectMembers(StartActivity instance) {  
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);  
    instance.preferences = prefsProvider.get();  
    instance.wizardFlowManager = wizardFlowProvider.get();  
    instance.bus = busProvider.get();  
    // The repository goes into appSecurityManager and the media store into enrollImageManager, so
    // field names and provider names differ.
    instance.appSecurityManager = repositoryProvider.get();  
    instance.enrollImageManager = mediaStoreProvider.get();  
  }

  public static MembersInjector<StartActivity> create(MembersInjector<TabbedActivity> superInjector,
      Provider<SharedPreferences> prefsProvider, Provider<WizardFlowManager> wizardFlowProvider,
      Provider<Bus> busProvider, Provider<AppLockRepository> repositoryProvider,
      Provider<UserMediaStore> mediaStoreProvider) {  
    return new StartActivityInjector(superInjector, prefsProvider, wizardFlowProvider, busProvider, repositoryProvider, mediaStoreProvider);
  }
}
