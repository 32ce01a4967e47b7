/*
 * Shares one click listener, DISMISS, that dismisses the clicked dialog; the private constructor
 * allows no other instances.
 */
package sensory;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DialogInterface.OnClickListener DISMISS = new DismissDialogListener();

    @Override
    public void onClick(DialogInterface dlg, int i) {
        dlg.dismiss();
    }

    private DismissDialogListener() {}
}
