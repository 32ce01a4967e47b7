/*
 * A dialog button handler that closes the reset wait popup, finishes the activity and then starts
 * the home screen.
 */
package sensory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ExitToHomeClickListener implements DialogInterface.OnClickListener {
   private final ResetProgressController controller;
   private final Activity activity;

   public final void onClick(DialogInterface dialog, int which) {
      ResetProgressController controller = this.controller;
      Activity activity = this.activity;
      controller.dismissProgress();
      activity.finish();
      // The MAIN action with the HOME category opens the launcher. It is started in a new task
      // with clear-top, through ActivityUtils.
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_HOME);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      ActivityUtils.startActivityWithTransition(activity, i);
   }

   ExitToHomeClickListener(ResetProgressController controller, Activity activity) {
      this.controller = controller;
      this.activity = activity;
   }
}
