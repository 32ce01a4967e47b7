/*
 * Dagger members injector that fills an ApplicationAdapter's injected fields. injectMembers first
 * lets the RecyclerView.Adapter injector handle inherited members. It then assigns the repository,
 * the Picasso instance and SharedPreferences, calling each provider's get() once per injection.
 * create is the only way to build an instance.
 */
package sensory;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.veldenia.tsapplock.ui.adapter.ApplicationAdapter;
import com.squareup.picasso.Picasso;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class ApplicationAdapterInjector implements MembersInjector {
    /**
     * Fixed to true, so the constructor's null checks never throw; a null provider would instead
     * surface as a NullPointerException when injectMembers calls it.
     */
    private static final boolean assertionsDisabled;
    private final MembersInjector<RecyclerView.Adapter<ApplicationAdapter.AppViewHolder>> membersInjector;
    private final Provider<AppLockRepository> appPreferencesProvider;
    private final Provider<Picasso> picassoProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    static {
        assertionsDisabled = true;
    }

    private ApplicationAdapterInjector(final MembersInjector<RecyclerView.Adapter<ApplicationAdapter.AppViewHolder>> membersInjector, final Provider<AppLockRepository> appPreferencesProvider, final Provider<Picasso> picassoProvider, final Provider<SharedPreferences> preferencesProvider) {
        if (!ApplicationAdapterInjector.assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!ApplicationAdapterInjector.assertionsDisabled && appPreferencesProvider == null) {
            throw new AssertionError();
        }
        this.appPreferencesProvider = appPreferencesProvider;
        if (!ApplicationAdapterInjector.assertionsDisabled && picassoProvider == null) {
            throw new AssertionError();
        }
        this.picassoProvider = picassoProvider;
        if (!ApplicationAdapterInjector.assertionsDisabled && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final void injectMembers(final Object o) {
        // Anything but an ApplicationAdapter makes the cast throw ClassCastException; null passes
        // the cast and is rejected just below.
        final ApplicationAdapter applicationAdapter = (ApplicationAdapter)o;
        if (applicationAdapter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.membersInjector.injectMembers(applicationAdapter);
        applicationAdapter.appStore = this.appPreferencesProvider.get();
        applicationAdapter.picasso = this.picassoProvider.get();
        applicationAdapter.prefs = this.preferencesProvider.get();
    }

    public static MembersInjector<ApplicationAdapter> create(final MembersInjector<RecyclerView.Adapter<ApplicationAdapter.AppViewHolder>> membersInjector, final Provider<AppLockRepository> provider, final Provider<Picasso> provider2, final Provider<SharedPreferences> provider3) {
        return new ApplicationAdapterInjector(membersInjector, provider, provider2, provider3);
    }
}
