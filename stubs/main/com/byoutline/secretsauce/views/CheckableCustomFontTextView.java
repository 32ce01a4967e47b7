// Stand-in for com.byoutline.secretsauce.views.CheckableCustomFontTextView (byoutline
// SecretSauce), which no Maven registry serves. Written from its callers (MenuAdapter): a
// CustomFontTextView that is Checkable, so list selection shows through state_checked.
package com.byoutline.secretsauce.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * A {@link CustomFontTextView} with a checked state that its {@code state_checked} drawables and
 * text colours follow; a click toggles it.
 */
public class CheckableCustomFontTextView extends CustomFontTextView implements Checkable {
    private CheckableHelper checkableHelper;

    public CheckableCustomFontTextView(Context context) {
        super(context);
    }

    public CheckableCustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableCustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CheckableHelper helper() {
        // created lazily: the super constructor already asks for the drawable state
        if (checkableHelper == null) {
            checkableHelper = new CheckableHelper(this);
        }
        return checkableHelper;
    }

    @Override
    public boolean isChecked() {
        return helper().isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        helper().setChecked(checked);
    }

    @Override
    public void toggle() {
        helper().toggle();
    }

    public void setOnCheckedChangeListener(CheckableHelper.OnCheckedChangeListener listener) {
        helper().setOnCheckedChangeListener(listener);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        return helper().mergeCheckedState(drawableState);
    }
}
