/*
 * Delegates every click to the fragment's handleBackPress; the clicked view is not used.
 */
package sensory;

import android.view.View;

import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;

public final class PinStepClickListener implements View.OnClickListener {
    private final PINPatternFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.handleBackPress();
    }

    public PinStepClickListener(PINPatternFragment fragment) {
        this.fragment = fragment;
    }
}
