/*
 * Data binding for a layout holding one SnappyRecyclerView: it gives the recycler a snap listener
 * built from the advanced settings presenter. setPresenter sets dirty bit 0x1 and invalidateAll
 * bit 0x2. executeBindings clears the flags and, if either bit was set, installs a new
 * UnlockPeriodListener wrapping the presenter, or clears the listener when the presenter is null.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.veldenia.tsapplock.ui.widget.SnappyRecyclerView;

public final class SnappyRecyclerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private AdvancedSettingsPresenter presenter;
    private long dirtyFlags;
    public final SnappyRecyclerView recyclerView;
    private final LinearLayout rootLayout;

    public SnappyRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;

        // No ids are mapped, so both views, slot 0 the root and slot 1 the recycler, are found by
        // binding tag and get their tags cleared.
        final Object[] views = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        recyclerView = (SnappyRecyclerView)views[1];
        recyclerView.setTag(null);
        rootLayout = (LinearLayout)views[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; a pending 0x1 is replaced, yet executeBindings tests 0x3,
            // so the presenter is still rebound.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public final void setPresenter(AdvancedSettingsPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UnlockPeriodListener listener = null;
        final AdvancedSettingsPresenter presenter = this.presenter;
        final long dirtyFlags2 = dirtyFlags & 0x3L;
        if (dirtyFlags2 != 0L && presenter != null) {
            // A new listener is made on every qualifying pass, unlike the reused click handlers of
            // the other bindings.
            listener = new UnlockPeriodListener(presenter);
        }
        if (dirtyFlags2 != 0L) {
            this.recyclerView.setOnSnapListener(listener);
        }
    }

    @Override
    protected final boolean onFieldChange(int n, Object object, int n2) {
        return false;
    }
}
