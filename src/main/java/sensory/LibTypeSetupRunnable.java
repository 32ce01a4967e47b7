/*
 * Connects LibTypeFragment's list to its adapter. The empty-state observer is registered first,
 * then the adapter is set, then the empty state is computed once so it matches data already
 * present.
 */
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
        fragment.getAdapter().registerAdapterDataObserver( new EmptyStateObserver( fragment ) );
        fragment.list.setAdapter( fragment.getAdapter() );
        fragment.updateEmptyState();
    }
}
