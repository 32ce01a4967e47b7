/*
 * When no valid input has been recorded yet, saves the fragment's recorded pattern through
 * saveCredentials with an empty string as the second argument. Otherwise the click does nothing.
 */
package sensory;

import android.view.View;

import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;

public final class RetryPatternClickListener implements View.OnClickListener {
    private final PINPatternFragment fragment;

    @Override
    public final void onClick(View view) {
        if (!fragment.validInput) {
            fragment.saveCredentials(fragment.recordedPattern, "");
        }
    }

    public RetryPatternClickListener(PINPatternFragment fragment) {
        this.fragment = fragment;
    }
}
