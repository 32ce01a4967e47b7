/*
 * Gives typed access to the views of an unlocked-app layout that declares no bound variables. The
 * constructor gets six slots from mapBindings: slot 0 is the root, and slots 1 to 5 follow the id
 * table in the static block. It then sets the dirty flag and schedules a rebind, whose
 * executeBindings only clears that flag.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldenia.tsapplock.R;

public final class UnlockedAppBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    public final LinearLayout iconsContainer;
    public final ImageView lightIcon;
    private long dirtyFlags = -1L;
    public final ImageView noiseIcon;
    public final ImageView authTypeIcon;
    public final ImageView appIcon;
    public final RelativeLayout rootLayout;
    private static final SparseIntArray sViewIds;

    static {
        sIncludes = null;
        (sViewIds = new SparseIntArray()).put(R.id.unlocked_app_ico_iv, 1);
        sViewIds.put(R.id.unlocked_app_auth_type_iv, 2);
        sViewIds.put(R.id.icons_container_ll, 3);
        sViewIds.put(R.id.light_icon_idicator, 4);
        sViewIds.put(R.id.noise_icon_indicator, 5);
    }

    public UnlockedAppBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 6, UnlockedAppBinding.sIncludes, UnlockedAppBinding.sViewIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the other five views keep whatever tag the layout gives
        // them.
        this.rootLayout.setTag(null);
        this.iconsContainer = (LinearLayout) bindings[3];
        this.lightIcon = (ImageView) bindings[4];
        this.noiseIcon = (ImageView) bindings[5];
        this.authTypeIcon = (ImageView) bindings[2];
        this.appIcon = (ImageView) bindings[1];
        this.setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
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

    @Override
    protected final boolean onFieldChange(final int n, final Object object, final int n2) {
        // No observable fields are registered, so there is no field change to react to, and this
        // always reports that no rebind is needed.
        return false;
    }
}
