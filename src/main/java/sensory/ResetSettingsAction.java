/*
 * ActivityAction that calls resetDeviceAdminSettings, which removes this app as device
 * administrator and shows a confirmation toast.
 */
package sensory;

import android.app.Activity;

public final class ResetSettingsAction implements AdvancedSettingsPresenter.ActivityAction {

    private final AdvancedSettingsPresenter presenter;

    public ResetSettingsAction(AdvancedSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void perform(Activity activity) {
        AdvancedSettingsPresenter.resetDeviceAdminSettings(activity);
    }
}
