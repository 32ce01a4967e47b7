/*
 * Continue button of the default-launcher dialog. It passes the activity and dialog to
 * resetHomeAndDismiss, which resets home, toggles the home components, fires the home intent and
 * dismisses.
 */
package sensory;

import android.app.Activity;
import android.content.DialogInterface;

final class ResetConfirmListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ResetConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdvancedSettingsPresenter.resetHomeAndDismiss(activity, dialog);
    }
}
