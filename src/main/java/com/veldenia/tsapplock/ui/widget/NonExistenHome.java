package com.veldenia.tsapplock.ui.widget;

import android.app.Activity;

/**
 * A HOME activity that is enabled only for a moment while the home chooser is asked for, so that
 * the system forgets the chosen default launcher (see AdvancedSettingsPresenter.resetHomeAndDismiss).
 * It is never meant to be shown: if it is started, it closes at once.
 */
public class NonExistenHome extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
