/*
 * Serves as a home screen. On create it may start TaskWatcherService, then forwards to the
 * launcher saved under DEFAULT_LAUNCHER. If no launcher is saved, or launching it fails, a
 * non-cancelable dialog lists the other home apps and LauncherSelectListener takes the choice.
 * Transitions are suppressed on open and on finish, and onKeyDown consumes every key it receives.
 */
package com.veldenia.tsapplock.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.vvlock.preference.Pref;

import java.util.List;

import sensory.AppUtils;
import sensory.LauncherSelectListener;

public final class HomeActivity extends Activity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        if (VVApplication.component.getBoolean()) {
            SharedPreferences prefs = VVApplication.component.getSharedPreferences();
            // FIRST_START defaults to true, so the watcher starts only after that preference has
            // been stored as false.
            if (!prefs.getBoolean(Pref.FIRST_START.getValue(), true)) {
                Intent watcher = new Intent(this, TaskWatcherService.class);
                watcher.putExtra("startReason", getClass().getCanonicalName());
                // From API 26 (Android 8.0) on, the service is started with
                // startForegroundService; earlier releases lack that method and use startService.
                if (Build.VERSION.SDK_INT>Build.VERSION_CODES.N_MR1) {
                    startForegroundService(watcher);
                } else {
                    startService(watcher);
                }
            }
        }
        String defname = VVApplication.component.getSharedPreferences().getString(Pref.DEFAULT_LAUNCHER.getValue(), null);
        // The short-circuit tries launchHomeApp only when a name is stored; either a missing name
        // or a false return opens the chooser.
        if (defname == null  ||  !AppUtils.launchHomeApp(this, defname)) {
            showLauncherChooser();
        }
    }

    public final void showLauncherChooser() {
        List<ResolveInfo> launchers = AppUtils.getOtherHomeApps(this);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.select_launcher_ttl);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : launchers) {
            // Labels are added in the order of launchers, so dialog position i matches
            // launchers.get(i) in the list handed to LauncherSelectListener.
            arrayAdapter.add(info.activityInfo.applicationInfo.loadLabel(pm).toString());
        }

        builderSingle.setCancelable(false);
        builderSingle.setAdapter(arrayAdapter, new LauncherSelectListener(this, launchers));
        builderSingle.show();
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
