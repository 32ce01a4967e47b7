package com.veldenia.smma.activity;

import com.veldenia.vvutils.R;

/**
 * Enrollment activity using the wizard layout.
 */
public class EnrollWizardActivity extends EnrollActivity {
    /**
     * Final, so no further subclass can replace the wizard layout.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_enroll_wizard;
    }
}
