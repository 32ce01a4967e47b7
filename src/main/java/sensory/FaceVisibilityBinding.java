/*
 * Binds an observable AdvancedSettings holder to four face-visibility checkboxes and a separator.
 * setFaceVisibility registers the holder at field index 0, so its changes come back through
 * onFieldChange and flagDirty, which set a dirty bit. executeBindings then checks the box matching
 * the current FaceVisibility and hides hiddenCheck and the separator. Every flag read and write
 * happens under the instance lock.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.byoutline.shadow.ObservableField;
import com.veldenia.tsapplock.model.FaceVisibility;
import com.veldenia.tsapplock.ui.widget.FaceVisibilityCheckBox;

public final class FaceVisibilityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    public final FaceVisibilityCheckBox hiddenCheck;
    public final FaceVisibilityCheckBox crossCheck;
    /**
     * Bit 0x1 means faceVisibility changed and bit 0x2 is the initial bind set by invalidateAll. executeBindings()
     * reacts to either one.
     */
    private long dirtyFlags = -1L;
    public final FaceVisibilityCheckBox maskCheck;
    private final View separator;
    public final FaceVisibilityCheckBox normalCheck;
    private final LinearLayout rootLayout;
    private static final SparseIntArray sViewIds;

    static {
        sIncludes = null;
        // With both tables null, mapBindings gets no id-to-slot map, so every slot the constructor
        // reads must be resolved from the layout itself.
        sViewIds = null;
    }

    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending 0x1 bit rather than adding to it; nothing is lost,
            // because executeBindings treats either bit as a full rebind.
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }

    public FaceVisibilityBinding(final DataBindingComponent bindingComponent, final View view) {
        // Unlike the other bindings here, this one passes 1 to the superclass. Field index 0 is
        // the only one handled by onFieldChange.
        super(bindingComponent, view, 1);
        final Object[] bindings = mapBindings(bindingComponent, view, 6, FaceVisibilityBinding.sIncludes, FaceVisibilityBinding.sViewIds);
        this.hiddenCheck = (FaceVisibilityCheckBox) bindings[4];
        this.hiddenCheck.setTag(null);
        this.crossCheck = (FaceVisibilityCheckBox) bindings[5];
        this.crossCheck.setTag(null);
        this.maskCheck = (FaceVisibilityCheckBox) bindings[2];
        this.maskCheck.setTag(null);
        this.normalCheck = (FaceVisibilityCheckBox) bindings[1];
        this.normalCheck.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separator = (View) bindings[3];
        this.separator.setTag(null);
        this.setRootTag(view);
        // Invalidating last makes the first pass run even if setFaceVisibility is never called,
        // leaving every checkbox unchecked and the hidden views gone.
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    private ObservableField<AdvancedSettings> faceVisibility;

    public final void setFaceVisibility(final ObservableField<AdvancedSettings> faceVisibility) {
        // Passes index 0, the same index the onFieldChange override handles, before the field is
        // stored and marked dirty.
        this.updateRegistration(0, faceVisibility);
        this.faceVisibility = faceVisibility;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Observers of this binding are told property 6 changed, and a rebind is then scheduled to
        // apply the new holder.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(final int n, final Object object, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.flagDirty(n2);
            }
        }
    }

    private boolean flagDirty(final int n) {
        // Only property id 0 counts as a change; any other id leaves the flags alone and returns
        // false, so nothing is rebound.
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a change arriving while the
            // views update sets a fresh bit and triggers another pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ObservableField<AdvancedSettings> faceVisibility = this.faceVisibility;
        final long n = dirtyFlags & 0x3L;
        boolean isNormal = false;
        boolean isMask = false;
        boolean isCross = false;
        if (n != 0L) {
            // A null holder, null settings or null visibility leaves all three booleans false, so
            // every checkbox ends up unchecked. With visibility MASK, only maskCheck is checked.
            final AdvancedSettings advancedSettings = (faceVisibility != null) ? faceVisibility.get() : null;
            final FaceVisibility visibility = (advancedSettings != null) ? advancedSettings.faceVisibility() : null;
            isNormal = (visibility == FaceVisibility.NORMAL);
            isMask = (visibility == FaceVisibility.MASK);
            isCross = (visibility == FaceVisibility.CROSS);
        }
        if (n != 0L) {
            ViewUtils2.setVisible(this.hiddenCheck, false);
            this.crossCheck.setChecked(isCross);
            this.maskCheck.setChecked(isMask);
            this.normalCheck.setChecked(isNormal);
            ViewUtils2.setVisible(this.separator, false);
        }
    }

}
