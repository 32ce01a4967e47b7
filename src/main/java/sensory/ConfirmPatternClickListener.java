package sensory;

import android.view.View;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.vvlock.ui.widget.RegisterAlternativeUnlockView;

/**
 * Moves pattern entry to the CONFIRM step and redisplays the recorded pattern.
 */
public final class ConfirmPatternClickListener implements View.OnClickListener {
    private final PINPatternFragment fragment;

    @Override
    public final void onClick(View view) {
        PINPatternFragment pINPatternFragment = this.fragment;
        pINPatternFragment.step = PINPatternFragment.PatternStep.CONFIRM;
        // Input is locked here; RetryPatternClickListener acts only while this flag stays false.
        pINPatternFragment.validInput = false;
        pINPatternFragment.altUnlocker.setUnlockLabel(R.string.pattern3);
        RegisterAlternativeUnlockView registerAlternativeUnlockView = pINPatternFragment.altUnlocker;
        // The drawn input is cleared before the recorded pattern is drawn, so the two are never
        // overlaid.
        registerAlternativeUnlockView.patternView.clearPattern();
        registerAlternativeUnlockView.setStealthMode(false);
        // Stealth mode is off so the recorded pattern is visible in the Correct display mode.
        registerAlternativeUnlockView.setPatternInput(pINPatternFragment.recordedPattern, LockPatternView.DisplayMode.Correct, 0);
        pINPatternFragment.altUnlocker.setStealthMode(false);
        // Accept is hidden until a new pattern is entered.
        pINPatternFragment.setAcceptVisible(false);
    }

    public ConfirmPatternClickListener(PINPatternFragment pINPatternFragment) {
        this.fragment = pINPatternFragment;
    }
}
