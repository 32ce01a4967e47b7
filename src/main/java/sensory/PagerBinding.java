/*
 * Binds a layout that inflates to several root views, gathering a container, a floating action
 * button and a page indicator into one three-slot array. The constructor maps every root into that
 * shared array, tags each root with this binding and then invalidates. With no bound variables,
 * executeBindings only clears the dirty flag.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.widget.PagerIndicator;

public final class PagerBinding extends ViewDataBinding {
    // Views
    public final FrameLayout container;
    public final PagerIndicator pagerIndicator;
    public final FloatingActionButton fab;

    private static final SparseIntArray sViewIds;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private long dirtyFlags = -1L;

    static {
        sViewIds = new SparseIntArray();
        // Only the indicator is mapped by id, to slot 2; slots 0 and 1, read as container and fab,
        // must be resolved from the layout itself.
        sViewIds.put(R.id.pager_indicator, 2);
    }

    public PagerBinding(final DataBindingComponent dataBindingComponent, final View[] roots) {
        // roots must hold at least one view, since roots[0] becomes the binding's root and an
        // empty array throws here.
        super(dataBindingComponent, roots[0], 0);
        Object[] array = new Object[3];

        for (int i = 0; i < roots.length; i++) {
            mapBindings(dataBindingComponent, roots[i], array, PagerBinding.sIncludes, PagerBinding.sViewIds, true);
        }

        this.fab = (FloatingActionButton) array[1];
        this.fab.setTag(null);
        this.container = (FrameLayout)array[0];
        this.container.setTag(null);
        pagerIndicator = (PagerIndicator)array[2];

        for (View view : roots) {
            // Every root is tagged, not just the first, so a lookup from any of them reaches this
            // same binding.
            view.setTag(com.android.databinding.library.R.id.dataBinding, this);
        }

        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * Public so callers can force a rebind. Flag bit 1 is set before requestRebind() is called.
     */
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(final int n, final Object object, final int n2) {
        return false;
    }
}
