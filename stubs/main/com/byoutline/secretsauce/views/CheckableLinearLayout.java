// Stand-in for com.byoutline.secretsauce.views.CheckableLinearLayout (byoutline SecretSauce), which no Maven
// registry serves. Written from its callers: a LinearLayout that is Checkable and toggles on click.
package com.byoutline.secretsauce.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a checked state: a click toggles it before the click listener runs, and
 * {@code state_checked} drawables of it (and of children that duplicate its state) follow it.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private CheckableHelper checkableHelper;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
