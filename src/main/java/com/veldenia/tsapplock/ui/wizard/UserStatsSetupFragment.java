/*
 * Asks the user to grant usage-stats access and lets the wizard continue only once it is held.
 * onResume checks the permission, turns off the settings button and shows accept when access is
 * there, and logs the result after a return from settings. While the page is resumed, a Timer
 * posts applockClickTask to the main Handler once a second; onPause cancels it. Accept moves to
 * FINISH when overlay drawing is allowed, and to FINAL otherwise.
 */
package com.veldenia.tsapplock.ui.wizard;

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

public class UserStatsSetupFragment extends WizardFragment {

    private Timer pollTimer;

    @Bind(R.id.applock_checkbox)
    SwitchCompat applockChbx;

    @Bind(R.id.go_to_android_settings)
    View goToAndroidSettings;

    final Handler handler = new Handler();

    final Runnable applockClickTask = new Runnable() {
        public void run() {
            // the timer's thread may post after onPause: a paused page takes no click
            if (isResumed()) applockChbx.performClick();
        }
    };

    @Bind(R.id.accept_fab)
    View acceptBtn;

    /**
     * Set just before opening settings, so the next onResume logs whether access was granted
     * there.
     */
    private boolean returnedFromSettings = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_stats_setup, null);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first so that a later resume does not log the same event twice.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            LoggedEvent event = new LoggedEvent(VVEventType.USAGE_ACCESS);
            event.addAttribute("usageAccessEnabled", PermissionUtils.hasUsageStatsPermission(getActivity()));
            eventLogger.queueEvent(event);
        }

        final boolean hasUsageAccess = PermissionUtils.hasUsageStatsPermission(getActivity());
        goToAndroidSettings.setEnabled(!hasUsageAccess);

        ViewUtils2.setVisible(acceptBtn, hasUsageAccess);

        // A new Timer is made on each resume because a cancelled Timer cannot schedule again;
        // onPause cancels it and drops it.
        pollTimer = new Timer();

        // clicks the switch on the main thread once a second
        pollTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(applockClickTask);
            }
        }, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        pollTimer.cancel();
        pollTimer = null;
    }

    @Override
    public int getTitleResId() {
        return R.string.empty;
    }

    @Override
    public WizardFragmentModel.WizardPage getWizardPage() {
        return WizardFragmentModel.WizardPage.FINAL;
    }

    @OnClick(R.id.accept_fab)
    public void onAcceptClick() {
        // Without overlay permission the user stays on FINAL instead of going to FINISH.
        if (PermissionUtils.canDrawOverlays(getActivity())) {
            bus.post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.FINISH));
        } else {
            bus.post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.FINAL));
        }
    }

    @OnClick(R.id.go_to_android_settings)
    public void onGoToAndroidSettingsClick() {
        // The flag must be set before the request leaves the page, since onResume reads it on
        // return.
        returnedFromSettings = true;
        PermissionUtils.requestUsageAccess(getActivity());
    }

}
