/*
 * Wizard state: one unlock-phrase manager kept for the object's lifetime, the user, the current
 * page starting at WELCOME, and guide progress starting at NO.
 */
package com.veldenia.tsapplock.managers;

import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.vvlock.model.User;

/**
 * Holds the state that is shared between the wizard pages.
 */
public class WizardFlowManager {

    public final UnlockPhraseManager unlockPhraseManager = new UnlockPhraseManager();

    public User user;

    public WizardFragmentModel.WizardPage currentPage = WizardFragmentModel.WizardPage.WELCOME;

    public enum ViewEnrollGuideStatus {
        NO,
        STARTED,
        COMPLETED
    }

    public ViewEnrollGuideStatus enrollGuideStatus = ViewEnrollGuideStatus.NO;

    /**
     * Clears the phrase (null, with a false flag) and drops the user; currentPage and
     * enrollGuideStatus are left as they are.
     */
    public final void resetUnlockPhrase() {
        unlockPhraseManager.setUnlockPhrase(null, false);
        user = null;
    }
}
