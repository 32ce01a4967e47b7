/*
 * Link callback that passes any link click to the MainActivity's onCancel with the dialog,
 * ignoring the link text.
 */
package sensory;

import android.content.DialogInterface;

import com.veldenia.tsapplock.ui.activities.MainActivity;

public final class MainCancelListener implements LinkDialogBuilder.LinkCallback {
    private final MainActivity activity;

    public MainCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClicked(DialogInterface dialog, String link) {
        activity.onCancel(dialog);
    }
}
