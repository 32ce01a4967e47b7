/*
 * Alert dialog builder in the app's dialog style. Its show() always sets the default-launcher
 * title and content layout before delegating, replacing any title or view set earlier.
 */
package sensory;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.veldenia.tsapplock.R;

public final class DefaultLauncherDialogBuilder extends AlertDialog.Builder {
    public DefaultLauncherDialogBuilder(Context context) {
        super(context, R.style.AppLockDialogStyle);
    }

    @Override
    public final AlertDialog show() {
        setTitle(R.string.setup_launcher_dlg_ttl);
        setView(R.layout.default_launcher_dialog_dialog_content);
        return super.show();
    }
}
