/*
 * Dagger members injector for FaceLibAdapter. After the RecyclerView.Adapter injector handles
 * inherited members, it sets the adapter's event logger and media repository from their providers,
 * calling get() on each once per injection. Instances come only from create.
 */
package sensory;

import android.support.v7.widget.RecyclerView;

import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;
import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class FaceLibAdapterInjector implements MembersInjector {
    /**
     * Always true, so the constructor's null checks are skipped and a null provider fails only
     * later, inside injectMembers.
     */
    private static final boolean assertionsDisabled;
    private final MembersInjector<RecyclerView.Adapter<FaceLibAdapter.FaceLibViewHolder>> membersInjector;
    private final Provider<VVEventLogger> loggerProvider;
    private final Provider<UserMediaStore> dataProvider;

    static {
        assertionsDisabled = true;
    }

    private FaceLibAdapterInjector(final MembersInjector<RecyclerView.Adapter<FaceLibAdapter.FaceLibViewHolder>> membersInjector, final Provider<VVEventLogger> loggerProvider, final Provider<UserMediaStore> dataProvider) {
        if (!FaceLibAdapterInjector.assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!FaceLibAdapterInjector.assertionsDisabled && loggerProvider == null) {
            throw new AssertionError();
        }
        this.loggerProvider = loggerProvider;
        if (!FaceLibAdapterInjector.assertionsDisabled && dataProvider == null) {
            throw new AssertionError();
        }
        this.dataProvider = dataProvider;
    }

    @Override
    public final void injectMembers(final Object o) {
        // Throws ClassCastException for anything but a FaceLibAdapter; a null reference passes the
        // cast and gets the NullPointerException below.
        final FaceLibAdapter faceLibAdapter = (FaceLibAdapter)o;
        if (faceLibAdapter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.membersInjector.injectMembers(faceLibAdapter);
        faceLibAdapter.eventLogger = this.loggerProvider.get();
        faceLibAdapter.mediaRepo = this.dataProvider.get();
    }

    public static MembersInjector<FaceLibAdapter> create(final MembersInjector<RecyclerView.Adapter<FaceLibAdapter.FaceLibViewHolder>> membersInjector, final Provider<VVEventLogger> provider, final Provider<UserMediaStore> provider2) {
        return new FaceLibAdapterInjector(membersInjector, provider, provider2);
    }
}
