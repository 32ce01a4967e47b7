/*
 * Cancel button of the device-admin dialog. It dismisses the dialog and unchecks the presenter's
 * deviceAdminSwitch, so the switch shows admin still off.
 */
package sensory;

import android.content.DialogInterface;

final class DeviceAdminCancelListener implements DialogInterface.OnClickListener {

    private final AdvancedSettingsPresenter presenter;

    DeviceAdminCancelListener(AdvancedSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.setLivenessChecked(false);
    }
}
