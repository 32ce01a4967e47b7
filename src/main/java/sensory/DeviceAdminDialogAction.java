/*
 * ActivityAction that shows the device-admin dialog with an important title. Its OK button goes to
 * AdminActivationListener, which opens the system admin screen. Its cancel button goes to
 * DeviceAdminCancelListener, which unchecks the switch.
 */
package sensory;

import android.app.Activity;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.widget.DeviceAdminDialogBuilder;

public final class DeviceAdminDialogAction implements AdvancedSettingsPresenter.ActivityAction {

    private final AdvancedSettingsPresenter presenter;

    public DeviceAdminDialogAction(AdvancedSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void perform(Activity activity) {
        DeviceAdminDialogBuilder builder = new DeviceAdminDialogBuilder(activity);
        builder.setTitle(R.string.dialog_title_important);
        // Because the dialog is not cancelable, back or an outside tap does not close it; one of
        // the two buttons settles the switch.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_ok_got_it, new AdminActivationListener(presenter, activity));
        builder.setNegativeButton(R.string.dialog_cancel, new DeviceAdminCancelListener(presenter));
        // show() creates the dialog and keeps it for the link callbacks.
        builder.show();
    }
}
