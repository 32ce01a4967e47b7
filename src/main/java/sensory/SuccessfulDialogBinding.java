/*
 * Data binding for the successful-enrollment dialog content: it fills three text views with HTML
 * from string resources. The constructor sets dirty bit 0x1 and requests a rebind; executeBindings
 * clears the flags and, when that bit is set, passes each of the three strings to
 * HtmlText.setHtmlText. No method in this class sets a dirty bit after the constructor.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.byoutline.secretsauce.views.CustomFontTextView;
import com.veldenia.tsapplock.R;

public final class SuccessfulDialogBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only the info view's id, so it is the one view found by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView scrollView;
    private final CustomFontTextView enrollText1;
    private final CustomFontTextView enrollText3;
    private final CustomFontTextView enrollText2;
    public final LinearLayout rootLayout;
    private long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_enrollment_info, 4);
    }

    public SuccessfulDialogBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Slot 0 is the scroll view root, slots 1 to 3 the tagged texts and slot 4 the id-mapped
        // layout, whose tag is therefore left as is.
        final Object[] views = mapBindings(bindingComponent, root, 5, SuccessfulDialogBinding.sIncludes, SuccessfulDialogBinding.sViewsWithIds);
        this.scrollView = (ScrollView)views[0];
        this.scrollView.setTag(null);
        this.enrollText1 = (CustomFontTextView)views[1];
        this.enrollText1.setTag(null);
        // Slot 2 feeds enrollText3 and slot 3 enrollText2; executeBindings gives each field the
        // resource with the matching number.
        this.enrollText3 = (CustomFontTextView)views[2];
        this.enrollText3.setTag(null);
        this.enrollText2 = (CustomFontTextView)views[3];
        this.enrollText2.setTag(null);
        this.rootLayout = (LinearLayout)views[4];
        this.setRootTag(root);
        synchronized (SuccessfulDialogBinding.this) {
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
        long dirtyFlags = 0;
        synchronized (SuccessfulDialogBinding.this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The mask tests the one bit this class uses.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            HtmlText.setHtmlText(this.enrollText1, this.enrollText1.getResources().getString(R.string.successful_enroll_text_1));
            HtmlText.setHtmlText(this.enrollText3, this.enrollText3.getResources().getString(R.string.successful_enroll_text_3));
            HtmlText.setHtmlText(this.enrollText2, this.enrollText2.getResources().getString(R.string.successful_enroll_text_2));
        }
    }

    /**
     * Inflates with no parent and no attachment, then rejects any root whose tag isn't the
     * layout's binding tag with a RuntimeException.
     */
    public static SuccessfulDialogBinding inflate(final LayoutInflater layoutInflater) {
        final DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
        final View inflate = layoutInflater.inflate(R.layout.successful_dialog_content, null, false);
        if (!"layout/successful_dialog_content_0".equals(inflate.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + inflate.getTag());
        }
        return new SuccessfulDialogBinding(bindingComponent, inflate);
    }

    @Override
    protected final boolean onFieldChange(final int n, final Object object, final int n2) {
        return false;
    }
}
