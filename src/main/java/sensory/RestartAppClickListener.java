/*
 * The positive button of the reset dialog: it finishes the activity and starts StartActivity
 * through ActivityUtils.startActivityWithoutHistory. The wait popup was already closed by
 * ResetDialogRunnable before this dialog appeared.
 */
package sensory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldenia.tsapplock.ui.activities.StartActivity;

final class RestartAppClickListener implements DialogInterface.OnClickListener {
   private final ResetProgressController controller;
   private final Activity activity;

   public final void onClick(DialogInterface dialog, int which) {
      Activity activity = this.activity;
      activity.finish();
      Intent i = new Intent(activity, StartActivity.class);
      ActivityUtils.startActivityWithoutHistory(activity, i);
   }

   RestartAppClickListener(ResetProgressController controller, Activity activity) {
      this.controller = controller;
      this.activity = activity;
   }
}
