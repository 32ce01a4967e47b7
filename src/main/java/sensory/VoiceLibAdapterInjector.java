/*
 * Dagger members injector for VoiceLibAdapter. It lets the RecyclerView.Adapter injector fill
 * inherited members first, then sets mediaRepository from its provider on each call; create is the
 * only factory.
 */
package sensory;

import android.support.v7.widget.RecyclerView;

import com.veldenia.tsapplock.ui.adapter.VoiceLibAdapter;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class VoiceLibAdapterInjector implements MembersInjector {
    /**
     * Always true, so the constructor's null checks never throw.
     */
    private static final boolean assertionsDisabled;
    private final MembersInjector<RecyclerView.Adapter<VoiceLibAdapter.VoiceLibViewHolder>> membersInjector;
    private final Provider<UserMediaStore> dataProvider;

    static {
        assertionsDisabled = true;
    }

    private VoiceLibAdapterInjector(final MembersInjector<RecyclerView.Adapter<VoiceLibAdapter.VoiceLibViewHolder>> membersInjector, final Provider<UserMediaStore> dataProvider) {
        if (!VoiceLibAdapterInjector.assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!VoiceLibAdapterInjector.assertionsDisabled && dataProvider == null) {
            throw new AssertionError();
        }
        this.dataProvider = dataProvider;
    }

    @Override
    public final void injectMembers(final Object o) {
        // A non-VoiceLibAdapter argument throws ClassCastException; null passes the cast and is
        // rejected with a NullPointerException.
        final VoiceLibAdapter voiceLibAdapter = (VoiceLibAdapter)o;
        if (voiceLibAdapter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.membersInjector.injectMembers(voiceLibAdapter);
        voiceLibAdapter.mediaRepository = this.dataProvider.get();
    }

    public static MembersInjector<VoiceLibAdapter> create(final MembersInjector<RecyclerView.Adapter<VoiceLibAdapter.VoiceLibViewHolder>> membersInjector, final Provider<UserMediaStore> provider) {
        return new VoiceLibAdapterInjector(membersInjector, provider);
    }
}
