/*
 * Maps the checked radio button in the device-admin dialog to an AuthLevel. It saves that level
 * through the builder's repository for the builder's settings app.
 */
package sensory;

import android.widget.RadioGroup;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.widget.DeviceAdminDialogBuilder;
import com.veldenia.vvlock.model.AuthLevel;

public final class DeviceAdminCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final DeviceAdminDialogBuilder builder;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        DeviceAdminDialogBuilder deviceAdminDialogBuilder = this.builder;
        // Any id not listed below, including -1 when the group is cleared, falls through the
        // switch and stores this default level.
        AuthLevel authLevel = AuthLevel.getDefault();
        switch (i) {
            case R.id.app_list_item_convenience_rbt:
                authLevel = AuthLevel.LOW;
                break;
            case R.id.app_list_item_truly_secure_rbt:
                authLevel = AuthLevel.MEDIUM;
                break;
            case R.id.app_list_item_unlocked_rbt:
                authLevel = AuthLevel.NONE;
                break;
        }
        // Runs on every change, so the stored level always follows the latest checked button.
        deviceAdminDialogBuilder.appLockRepository.setAuthLevel(deviceAdminDialogBuilder.settingsApp, authLevel);
    }

    public DeviceAdminCheckedListener(DeviceAdminDialogBuilder deviceAdminDialogBuilder) {
        this.builder = deviceAdminDialogBuilder;
    }
}
