/*
 * Cancel handler for the default-launcher dialog. It resets the home activity, dismisses the
 * dialog, then notifies observers of launcherEnabled, in that order.
 */
package sensory;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
  private final AdvancedSettingsPresenter presenter;

  private final Activity activity;

  DialogCancelListener(AdvancedSettingsPresenter presenter, Activity activity) {
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    PermissionUtils.resetHomeActivity(activity);
    dialog.dismiss();
    presenter.launcherEnabled.observable.notifyChange();
  }
}
