package sensory;

import com.veldenia.tsapplock.ui.fragments.LibTypeFragment;
import com.veldenia.tsapplock.ui.fragments.EmptyStateObserver;

public final class LibTypeSetupRunnable implements Runnable {

    private final LibTypeFragment fragment;

    public LibTypeSetupRunnable( LibTypeFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LibTypeFragment _fragment = this.fragment;
        // The listener is set before the adapter is attached and refreshed. getAdapter must return
        // the same adapter both times.
        _fragment.getAdapter().registerAdapterDataObserver( new EmptyStateObserver( _fragment ) );
        _fragment.list.setAdapter( _fragment.getAdapter() );
        _fragment.updateEmptyState();
    }
}
