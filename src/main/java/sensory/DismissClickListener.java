/*
 * A shared, stateless dialog button handler that dismisses the dialog whose button was clicked,
 * through ResetProgressController.dismissDialog.
 */
package sensory;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DialogInterface.OnClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        ResetProgressController.dismissDialog(dialog);
    }
}
