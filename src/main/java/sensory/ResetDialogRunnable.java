/*
 * Runs on the UI thread after the reset work. It closes the wait popup and shows a dialog: its
 * negative button goes to the home screen and its positive button restarts the app at
 * StartActivity.
 */
package sensory;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.veldenia.tsapplock.R;

final class ResetDialogRunnable implements Runnable {
    private final ResetProgressController controller;
    private final Activity activity;

    public final void run() {
        ResetProgressController controller = this.controller;
        Activity activity1 = this.activity;

        controller.dismissProgress();
        final DialogInterface.OnClickListener exitListener = new ExitToHomeClickListener(controller, activity1);
        final DialogInterface.OnClickListener restartListener = new RestartAppClickListener(controller, activity1);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity1);
        builder.setIcon(R.drawable.ic_launcher);
        // With setCancelable(false), back and outside taps don't close the dialog, so only the two
        // buttons lead on.
        builder.setTitle(R.string.reset_dialog_title).setMessage(R.string.reset_dialog_message).setNegativeButton(R.string.reset_dialog_exit, exitListener).setPositiveButton(R.string.btn_ok, restartListener).setCancelable(false).create();
        builder.show();
    }

    ResetDialogRunnable(ResetProgressController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }
}
