/*
 * Holds the reset wait popup and the protection listener that the reset dialog handlers share.
 * dismissProgress closes the popup and clears the field, so a second call does nothing.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Inject;

public class ResetProgressController {
    final ProtectionListener protectionListener;
    private final VVEventLogger eventLogger;
    PopupHolder progressDialog = null;

    @Inject
    public ResetProgressController(ProtectionListener protectionListener, VVEventLogger eventLogger) {
        this.protectionListener = protectionListener;
        this.eventLogger = eventLogger;
    }

    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    final void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.popupWindow.dismiss();
            this.progressDialog = null;
        }
    }
}
