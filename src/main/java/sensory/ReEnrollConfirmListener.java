/*
 * On a dialog button click, shows a ReenrollPhraseFragment built from the unlock phrase manager of
 * the activity's re-enrollment controller. It passes false as the second showFragment argument.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.users.ReEnrollUserActivity;

public final class ReEnrollConfirmListener implements DialogInterface.OnClickListener {
    private final ReEnrollUserActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.showFragment(ReenrollPhraseFragment.newInstance(activity.reenrollmentController.unlockPhraseManager), false);
    }

    public ReEnrollConfirmListener(ReEnrollUserActivity reEnrollUserActivity) {
        this.activity = reEnrollUserActivity;
    }
}
