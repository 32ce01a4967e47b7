package com.veldenia.tsapplock.ui.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.events.ChangeWizardFragmentEvent;
import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.tsapplock.ui.fragments.WizardFragment;
import com.veldenia.vvlock.logging.VVEventType;

import java.util.Timer;
import java.util.TimerTask;

import sensory.LoggedEvent;
import sensory.PermissionUtils;
import sensory.ViewUtils2;

/**
 * Wizard page where the user is directed to enable Draw Over Other Apps.
 */

public class DisplayOverOtherAppsSetupFragment extends WizardFragment {

    @Bind(R.id.go_to_android_settings)
    View goToAndroidSettings;
    @Bind(R.id.accept_fab)
    View acceptBtn;
    @Bind(R.id.applock_dooa_checkbox)
    SwitchCompat applockChbx;

    private boolean settingsOpened = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw_over_other_apps_setup, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final int getTitleResId() {
        return R.string.empty;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once set, settingsOpened stays true for this fragment instance, so every later onResume() logs
        // the permission state as well.
        if (settingsOpened) {
            final LoggedEvent event = new LoggedEvent(VVEventType.DISPLAY_OVER_OTHER_APPS);
            event.addAttribute("displayOverOtherAppsEnabled", PermissionUtils.canDrawOverlays(getActivity()));
            eventLogger.queueEvent(event);
        }
        boolean hasPermision = PermissionUtils.canDrawOverlays(getActivity());
        // Once the permission is granted, the settings button is disabled and the accept button
        // shown.
        goToAndroidSettings.setEnabled(!hasPermision);
        ViewUtils2.setVisible(acceptBtn, hasPermision);
        // A new timer on every onResume(); onPause() cancels it. The first run is immediate, then every 1000
        // ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so the click is posted through the
                // handler.
                handler.post(checkboxClicker);
            }
        }, 0, 1000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Requires onResume() to have run since the last onPause(); otherwise timer is null here.
        timer.cancel();
        timer = null;
    }

    @Override
    public final WizardFragmentModel.WizardPage getWizardPage() {
        return WizardFragmentModel.WizardPage.FINAL;
    }

    /**
     * A Handler created with no arguments uses the Looper of the thread that constructs the
     * fragment.
     */
    final Handler handler = new Handler();
    // Clicks the switch on the main thread; posted every second by the timer
    final Runnable checkboxClicker = new Runnable() {
        @Override
        public final void run() {
            // the timer's thread may post after onPause: a paused page takes no click
            if (isResumed()) applockChbx.performClick();
        }
    };
    private Timer timer;

    @OnClick(R.id.accept_fab)
    public void onAcceptClick() {
        // Moves to FINISH, while this page reports itself as FINAL.
        bus.post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.FINISH));
    }

    @OnClick(R.id.go_to_android_settings)
    public void onGoToAndroidSettingsClick() {
        settingsOpened = true;
        // Started from the activity, so the result (request code 1) goes to the activity, not to
        // this fragment.
        getActivity().startActivityForResult(
                new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"),
                1);
    }
}
