// Stand-in for byoutline SecretSauce's checkable-view helper, which no Maven registry serves.
// Written from its callers (the Checkable* views here, CustomSwitchPreference,
// AdvancedSettingsBinding): it holds the checked state of a view and tells a listener.
package com.byoutline.secretsauce.views;

import android.view.View;

/**
 * Checked state shared by the SecretSauce checkable views: a click toggles it, a change refreshes
 * the view's drawable state (so {@code state_checked} selectors follow) and is reported to the
 * {@link OnCheckedChangeListener}.
 */
public final class CheckableHelper {
    static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Told the new state each time the checked state changes.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    private final View view;
    private boolean checked;
    private boolean broadcasting;
    private OnCheckedChangeListener listener;

    public CheckableHelper(View view) {
        this.view = view;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        view.refreshDrawableState();
        // A listener that sets the state again from its callback is not told twice
        if (broadcasting) {
            return;
        }
        broadcasting = true;
        try {
            if (listener != null) {
                listener.onCheckedChanged(checked);
            }
        } finally {
            broadcasting = false;
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds {@code state_checked} to the drawable state a view is creating (with one extra slot),
     * when checked.
     */
    int[] mergeCheckedState(int[] drawableState) {
        if (checked) {
            // same as View.mergeDrawableStates: the first free (0) slot takes the checked state
            int i = drawableState.length - 1;
            while (i >= 0 && drawableState[i] == 0) {
                i--;
            }
            drawableState[i + 1] = CHECKED_STATE_SET[0];
        }
        return drawableState;
    }
}
