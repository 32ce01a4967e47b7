/*
 * Moves the PIN/pattern fragment into its confirm step when clicked. It clears the valid-input
 * flag, changes the prompt text, and clears the pattern view. It then shows the recorded pattern
 * in Correct mode with stealth off and hides the accept control.
 */
package sensory;

import android.view.View;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.vvlock.ui.widget.RegisterAlternativeUnlockView;

public final class ConfirmPatternClickListener implements View.OnClickListener {
    private final PINPatternFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.step = PINPatternFragment.PatternStep.CONFIRM;
        // Cleared so the confirm step starts with no accepted input; RetryPatternClickListener
        // only saves while this flag is false.
        fragment.validInput = false;
        fragment.altUnlocker.setUnlockLabel(R.string.pattern3);
        RegisterAlternativeUnlockView registerAlternativeUnlockView = fragment.altUnlocker;
        registerAlternativeUnlockView.patternView.clearPattern();
        registerAlternativeUnlockView.setStealthMode(false);
        registerAlternativeUnlockView.setPatternInput(fragment.recordedPattern, LockPatternView.DisplayMode.Correct, 0);
        fragment.altUnlocker.setStealthMode(false);
        fragment.setAcceptVisible(false);
    }

    public ConfirmPatternClickListener(PINPatternFragment fragment) {
        this.fragment = fragment;
    }
}
