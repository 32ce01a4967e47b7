package com.veldenia.tsapplock.model;

/**
 * The view model for WizardActivity.
 */
public final class WizardFragmentModel {

    /**
     * Enumeration of pages that may appear in the Wizard journey.
     */
    public enum WizardPage {
        /**
         * The first page of the wizard.
         */
        WELCOME(0),
        /**
         * The second page of the wizard.
         */
        CHOOSE_PHRASE(1),
        /**
         * One of the many pages in the wizard.
         */
        GET_READY(2),
        /**
         * One of the many pages in the wizard.
         */
        GUIDE(2),
        /**
         * One of the many pages in the wizard.
         */
        ENROLLMENT(3),
        /**
         * One of the many pages in the wizard.
         */
        ALT_UNLOCK(4),
        /**
         * The final page of the wizard.
         */
        FINAL(5),
        /**
         * Page numbers are not unique: GET_READY and GUIDE share 2, and FINISH shares 0 with
         * WELCOME. A page number therefore cannot identify a constant.
         */
        FINISH(0);

        /**
         * The page number.
         */
        public final int page;

        WizardPage(final int p) {
            this.page = p;
        }
    }

}
