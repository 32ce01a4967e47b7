package sensory;

import android.content.Context;

import com.veldenia.tsapplock.R;

/**
 * Dialog builder for the default-launcher prompt.
 */
public final class DefaultLauncherDialogBuilder extends jl.a {
    public DefaultLauncherDialogBuilder(Context context) {
        super(context, R.style.AppLockDialogStyle);
    }

    @Override
    public final jl b() {
        a(R.string.setup_launcher_dlg_ttl);
        c(R.layout.default_launcher_dialog_dialog_content);
        return super.b();
    }
}
