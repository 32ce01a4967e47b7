package com.veldenia.tsapplock.events;

import com.veldenia.tsapplock.model.WizardFragmentModel;

/**
 * Asks the wizard host to show another page.
 */
public class ChangeWizardFragmentEvent {

    public final WizardFragmentModel.WizardPage wizardPage;

    public ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage wizardPage) {
        this.wizardPage = wizardPage;
    }
}
