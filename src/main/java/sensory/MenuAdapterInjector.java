/*
 * Dagger members injector for MenuAdapter. It runs the ArrayAdapter injector for inherited
 * members, then stores the count provider itself and a SharedPreferences instance fetched once
 * from its provider.
 */
package sensory;

import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class MenuAdapterInjector implements MembersInjector {
    /**
     * Set to true, so the constructor's null checks never throw.
     */
    private static final boolean assertionsDisabled;
    private final MembersInjector<ArrayAdapter<MenuOption>> membersInjector;
    private final Provider<Integer> countProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    static {
        assertionsDisabled = true;
    }

    private MenuAdapterInjector(final MembersInjector<ArrayAdapter<MenuOption>> membersInjector, final Provider<Integer> countProvider, final Provider<SharedPreferences> preferencesProvider) {
        if (!MenuAdapterInjector.assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!MenuAdapterInjector.assertionsDisabled && countProvider == null) {
            throw new AssertionError();
        }
        this.countProvider = countProvider;
        if (!MenuAdapterInjector.assertionsDisabled && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final void injectMembers(final Object o) {
        final MenuAdapter menuAdapter = (MenuAdapter)o;
        if (menuAdapter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.membersInjector.injectMembers(menuAdapter);
        // The provider itself is stored, not its value, so the menu badge reads a fresh count on
        // each getBadgeCount call, while sharedPreferences is resolved once here.
        menuAdapter.badgeCountProvider = this.countProvider;
        menuAdapter.sharedPreferences = this.preferencesProvider.get();
    }

    public static MembersInjector<MenuAdapter> create(final MembersInjector<ArrayAdapter<MenuOption>> membersInjector, final Provider<Integer> provider, final Provider<SharedPreferences> provider2) {
        return new MenuAdapterInjector(membersInjector, provider, provider2);
    }
}
