/*
 * Holds typed references to the views of an enrollment error layout that has no bound variables.
 * The constructor asks mapBindings for seven slots: slot 0 is the root layout, and slots 1 to 6
 * come from the view-id table built in the static block. It then marks the binding dirty and
 * requests a rebind. executeBindings only clears that flag, so hasPendingBindings turns false
 * after the first pass.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.byoutline.secretsauce.views.CustomFontTextView;
import com.veldenia.tsapplock.R;

public final class EnrollErrorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sBindingMapper;
    public final ProgressBar lightProgress;
    private long dirtyFlags = -1L;
    public final ProgressBar noiseProgress;
    public final ImageView lightIcon;
    public final LinearLayout rootLayout;
    public final ImageView errorIcon;
    public final ImageView noiseIcon;
    public final CustomFontTextView errorText;
    private static final SparseIntArray sViewIds;

    static {
        sBindingMapper = null;
        (sViewIds = new SparseIntArray()).put(R.id.enroll_error_iv, 1);
        sViewIds.put(R.id.enroll_error_tv, 2);
        sViewIds.put(R.id.enroll_light_indicator_pb, 3);
        sViewIds.put(R.id.enroll_light_icon_indicator, 4);
        sViewIds.put(R.id.enroll_noise_indicator_pb, 5);
        sViewIds.put(R.id.enroll_noise_icon_indicator, 6);
    }

    public EnrollErrorBinding(final DataBindingComponent bindingComponent, final View view) {
        // The final 0 tells the superclass there are no observable fields to track, which is why
        // onFieldChange always returns false.
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 7, EnrollErrorBinding.sBindingMapper, EnrollErrorBinding.sViewIds);
        this.errorIcon = (ImageView) bindings[1];
        this.errorText = (CustomFontTextView) bindings[2];
        this.lightIcon = (ImageView) bindings[4];
        this.lightProgress = (ProgressBar) bindings[3];
        this.noiseIcon = (ImageView) bindings[6];
        this.noiseProgress = (ProgressBar) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // The flag is set to 1 under the lock before requestRebind() is called from the constructor.
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any flag is set. executeBindings() is the only thing here that clears
            // them.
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
        return false;
    }
}
