/*
 * Link callback that passes any link click to the MainActivity's onConfirm with the dialog,
 * ignoring the link text.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.activities.MainActivity;

public final class MainConfirmListener implements LinkDialogBuilder.LinkCallback {
    private final MainActivity activity;

    public MainConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClicked(DialogInterface dialog, String link) {
        activity.onConfirm(dialog);
    }
}
