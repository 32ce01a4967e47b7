/*
 * Builds a non-cancelable success dialog whose OK button only dismisses it. Its show() adds a
 * custom title and a bound content layout. When migrationTitle is set, it swaps in the migration
 * title text and makes the binding's root layout visible.
 */
package sensory;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldenia.tsapplock.R;

public final class SuccessDialogBuilder extends AlertDialog.Builder {
    private final boolean migrationTitle;

    public SuccessDialogBuilder(Context context, boolean migrationTitle) {
        super(context, R.style.AppLockDialogStyleWide);
        this.migrationTitle = migrationTitle;
        // Back presses and outside taps cannot close the dialog; with a null listener the positive
        // button just dismisses it.
        setCancelable(false);
        setPositiveButton(R.string.dialog_ok_got_it, null);
    }

    @Override
    public final AlertDialog show() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View titleView = from.inflate(R.layout.successful_dialog_title_tv, null);
        if (this.migrationTitle) {
            ((TextView) titleView.findViewById(R.id.title_text)).setText(R.string.successful_enroll_migration_title);
        }
        setCustomTitle(titleView);
        SuccessfulDialogBinding inflate = SuccessfulDialogBinding.inflate(from);
        if (this.migrationTitle) {
            ViewUtils2.setVisible(inflate.rootLayout, true);
        }
        setView(inflate.getRoot());
        return super.show();
    }
}
