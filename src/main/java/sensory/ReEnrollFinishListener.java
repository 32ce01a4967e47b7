/*
 * Finishes the re-enroll activity whenever the dialog button it is attached to is clicked,
 * whatever button index arrives.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.users.ReEnrollUserActivity;

public final class ReEnrollFinishListener implements DialogInterface.OnClickListener {
    private final ReEnrollUserActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    public ReEnrollFinishListener(ReEnrollUserActivity reEnrollUserActivity) {
        this.activity = reEnrollUserActivity;
    }
}
