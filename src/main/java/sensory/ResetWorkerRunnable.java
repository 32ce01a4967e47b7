/*
 * Does the background part of a hard reset. It raises its thread to top priority, runs the
 * AppLockResetter from the application component, then posts ResetDialogRunnable to the UI thread.
 * The dialog is posted only after reset returns; if reset throws, nothing is posted and the wait
 * popup stays up.
 */
package sensory;

import android.app.Activity;

import com.veldenia.tsapplock.VVApplication;

final class ResetWorkerRunnable implements Runnable {
    private final ResetProgressController controller;
    private final Activity activity;

    public final void run() {
        ResetProgressController controller = this.controller;
        Activity activity = this.activity;
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        AppLockResetter resetter = VVApplication.component.getAppLockResetter();
        resetter.reset();

        activity.runOnUiThread(new ResetDialogRunnable(controller, activity));
    }

    ResetWorkerRunnable(ResetProgressController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }
}
