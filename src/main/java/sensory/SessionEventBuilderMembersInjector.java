/*
 * Fills in the preferences field of an existing SessionEventBuilder for Dagger, taking a value
 * from the provider on each injectMembers call.
 */
package sensory;

import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class SessionEventBuilderMembersInjector implements MembersInjector<SessionEventBuilder> {
  private final Provider<SharedPreferences> preferencesProvider;

  @Override
  public final void injectMembers(SessionEventBuilder instance) {
    // A null target fails with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }

  private SessionEventBuilderMembersInjector(Provider<SharedPreferences> preferencesProvider) {
    // Checked only when the JVM runs with assertions enabled; otherwise the provider is stored
    // unchecked.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SessionEventBuilder> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new SessionEventBuilderMembersInjector(preferencesProvider);
  }
}
