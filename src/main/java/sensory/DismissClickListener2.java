package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;

/**
 * Stateless, so the single shared INSTANCE serves every dialog. The constructor is private.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public static final DialogInterface.OnClickListener INSTANCE;

    static {
        INSTANCE = new DismissClickListener2();
    }

    private DismissClickListener2() {
        super();
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        FaceLibAdapter.dismissDialog(dialogInterface);
    }
}
