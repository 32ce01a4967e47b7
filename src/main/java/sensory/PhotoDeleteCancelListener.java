/*
 * Shared stateless dialog-button handler. The private constructor leaves INSTANCE as the only
 * instance, and each click hands the dialog to FaceLibAdapter.dismissDialog, whichever button was
 * pressed.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;

public final class PhotoDeleteCancelListener implements DialogInterface.OnClickListener {
    public static final DialogInterface.OnClickListener INSTANCE;

    static {
        INSTANCE = new PhotoDeleteCancelListener();
    }

    private PhotoDeleteCancelListener() {
        super();
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        FaceLibAdapter.dismissDialog(dialogInterface);
    }
}
