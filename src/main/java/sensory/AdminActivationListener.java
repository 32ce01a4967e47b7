/*
 * Handles the OK button of the device-admin dialog. It restarts the presenter's shared
 * ExpiringFlag, then asks the system to show its add-device-admin screen for this package's
 * DeviceAdminEnabledReceiver, along with an explanation string taken from resources.
 */
package sensory;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.receiver.DeviceAdminEnabledReceiver;

final class AdminActivationListener implements DialogInterface.OnClickListener {

  private final AdvancedSettingsPresenter presenter;

  private final Activity activity;

  AdminActivationListener(AdvancedSettingsPresenter presenter, Activity activity) {
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // This is the same flag that updateUserStats restarts before it opens its own system screen.
    presenter.adminManager.restart();

    // Show the standard Android system dialog directing the user to enable
    // this app as a device administrator.

    ComponentName adminReceiver = new ComponentName(activity.getPackageName(), DeviceAdminEnabledReceiver.class
        .getName());
    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver);
    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.admin_receiver_description));
    // The outcome comes back to this activity's onActivityResult with request code 1.
    activity.startActivityForResult(intent, 1);
  }
}
