/*
 * On click, submits the alternative-unlock view of the fragment reached through the given
 * PatternInputListener. It then hides that fragment's accept control.
 */
package sensory;

import android.view.View;

import com.veldenia.tsapplock.ui.wizard.PatternInputListener;

public final class PatternResetClickListener implements View.OnClickListener {
    private final PatternInputListener listener;

    @Override
    public final void onClick(View view) {
        PatternInputListener patternInputListener = this.listener;
        patternInputListener.fragment.altUnlocker.onSubmit();
        patternInputListener.fragment.setAcceptVisible(false);
    }

    public PatternResetClickListener(PatternInputListener patternInputListener) {
        this.listener = patternInputListener;
    }
}
