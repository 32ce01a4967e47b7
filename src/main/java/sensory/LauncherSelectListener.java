/*
 * Handles a pick in the launcher chooser dialog. It closes the dialog and tries to launch the
 * chosen home app. On success it saves that app's package name as the default-launcher preference;
 * otherwise it shows an error toast and reopens the chooser.
 */
package sensory;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.ui.home.HomeActivity;
import com.veldenia.vvlock.preference.Pref;

import java.util.List;

public final class LauncherSelectListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;
    private final List launchers;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomeActivity homeActivity = this.activity;
        List list = this.launchers;
        dialogInterface.dismiss();
        // The click index is used directly as the list position, so the list must have the same
        // order as the dialog's items.
        ResolveInfo resolveInfo = (ResolveInfo) list.get(i);
        if (AppUtils.launchHomeApp(homeActivity, resolveInfo.activityInfo.packageName)) {
            // commit() writes synchronously, so the preference is stored before onClick returns.
            VVApplication.component.getSharedPreferences().edit().putString(Pref.DEFAULT_LAUNCHER.getValue(), resolveInfo.activityInfo.packageName).commit();
            return;
        }
        // The chooser is shown again so another launcher can be picked.
        Toast.makeText(homeActivity, R.string.bad_launcher_selected, Toast.LENGTH_LONG).show();
        homeActivity.showLauncherChooser();
    }

    public LauncherSelectListener(HomeActivity activity, List list) {
        this.activity = activity;
        this.launchers = list;
    }
}
