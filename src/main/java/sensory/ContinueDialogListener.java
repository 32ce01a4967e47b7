package sensory;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Same steps as DialogCancelListener: reset the home activity, dismiss, then notify
 * observers of the default-home field (launcherEnabled), so the launcher switch shows the
 * state again. Keep the two in step.
 */
final class ContinueDialogListener implements DialogInterface.OnClickListener {

    private final AdvancedSettingsPresenter presenter;

    private final Activity activity;

    ContinueDialogListener(AdvancedSettingsPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionUtils.resetHomeActivity(activity);
        dialog.dismiss();
        presenter.launcherEnabled.observable.notifyChange();
    }
}
