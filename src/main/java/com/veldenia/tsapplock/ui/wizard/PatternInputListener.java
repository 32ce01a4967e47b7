package com.veldenia.tsapplock.ui.wizard;

import com.veldenia.vvlock.ui.widget.RegisterAlternativeUnlockView;

/**
 * Base of the alternative unlock callback of {@link PINPatternFragment}: it keeps the page it
 * reports to, so click listeners made from inside the callback (PatternResetClickListener) reach
 * the page's unlock view and accept button.
 */
public abstract class PatternInputListener implements RegisterAlternativeUnlockView.AuthCallback {

    public final PINPatternFragment fragment;

    public PatternInputListener(PINPatternFragment fragment) {
        this.fragment = fragment;
    }
}
