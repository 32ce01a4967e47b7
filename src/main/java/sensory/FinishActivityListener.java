/*
 * Click listener that finishes the StartActivity given at construction, whichever dialog button
 * was clicked.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.activities.StartActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    private final StartActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int clicked) {
        activity.finish();
    }

    public FinishActivityListener(StartActivity activity) {
        this.activity = activity;
    }
}
