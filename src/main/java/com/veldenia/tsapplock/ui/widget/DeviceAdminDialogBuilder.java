/*
 * Builds the device-admin dialog content. The constructor runs injection and then picks the entry
 * for the com.android.settings package from the injected admin app set. createMessageView inflates
 * a scrolling message view; when that entry exists with its lock disabled, it also shows a
 * protection-level group set to the entry's effective auth level and wired to a
 * DeviceAdminCheckedListener.
 */
package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.ui.adapter.ApplicationAdapter;

import java.util.Set;

import javax.inject.Inject;

import sensory.AppLockEntry;
import sensory.AppLockRepository;
import sensory.DeviceAdminCheckedListener;
import sensory.LinkDialogBuilder;
import sensory.ViewUtils2;

/**
 * Builder for settings alert dialog.
 */
public class DeviceAdminDialogBuilder extends LinkDialogBuilder {

    @Inject public Set<AppLockEntry> adminApps;
    @Inject public AppLockRepository appLockRepository;
    @Inject public SharedPreferences prefs;

    @Bind(R.id.message_tv) TextView messageTv;
    @Bind(R.id.settings_auth_level_container) View settingsContainerView;

    ApplicationAdapter.AppViewHolder viewHolder;
    public AppLockEntry settingsApp;

    /**
     * Builder constructor.
     *
     * @param context The parent context.
     */
    public DeviceAdminDialogBuilder(Context context) {
        super(context, (byte) 0);
        // Injection must come before the loop, because adminApps is only filled by it.
        VVApplication.component.injectDeviceAdminDialogBuilder(this);
        // The first match wins; settingsApp stays null when no entry matches, and that hides the
        // protection-level container.
        for (AppLockEntry app : adminApps) {
            if (app.packageName.equals("com.android.settings")) {
                Log.d("AppLock settingsApp", "" + app.packageName);
                settingsApp = app;
                break;
            }
        }
    }

    @Override public final View createMessageView() {
        ScrollView sv = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout
                .custom_settings_dialog_content_tv, null);
        // The view holder wraps the first child of the ScrollView, which holds the
        // protection-level radio group.
        viewHolder = new ApplicationAdapter.AppViewHolder(sv.getChildAt(0));

        // Binding must come before messageTv and settingsContainerView are used below.
        ButterKnife.bind(this, sv);
        // True only when the settings entry exists and its lock is off; this value drives the
        // message text, the container's visibility and the listener setup alike.
        boolean settingsDisabled = settingsApp != null && !settingsApp.isLockEnabled();
        messageTv.setText(buildAdminMessage(settingsDisabled));
        ViewUtils2.setVisible(settingsContainerView, settingsDisabled);
        if (settingsDisabled) {

            ApplicationAdapter.setProtectionLevel(viewHolder, settingsApp.getEffectiveAuthLevel());
            viewHolder.protectionLvlRgrp.setOnCheckedChangeListener(new
                    DeviceAdminCheckedListener(this));
        }
        return sv;

    }


}
