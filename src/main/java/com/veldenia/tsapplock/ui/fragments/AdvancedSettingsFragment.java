/*
 * Builds the advanced settings screen from a data-binding layout and an injected presenter.
 * onCreateView inflates the binding, binds the views and injects the bus and presenter. It then
 * sets up a horizontal, snapping list of unlock timeouts, wires the presenter's observables into
 * the binding and records which transparency each face-visibility box stands for. onResume
 * registers on the bus, re-notifies every presenter publisher, syncs the device-admin switch with
 * the system state and starts a DelayedFlagSetter thread. onPause unregisters and logs the unlock
 * period if it changed. The four face-visibility boxes act as a single-choice group whose
 * selection is saved to shared preferences.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.byoutline.shadow.ObservableField;
import com.veldenia.smma.view.TransparentFrameView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.DeviceAdminStatusEvent;
import com.veldenia.tsapplock.ui.adapter.AppUnlockedMinutesAdapter;
import com.veldenia.tsapplock.ui.widget.CustomSwitchPreference;
import com.veldenia.tsapplock.ui.widget.FaceVisibilityCheckBox;
import com.veldenia.tsapplock.ui.widget.SnappyRecyclerView;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.preference.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import sensory.AdvancedSettings;
import sensory.AdvancedSettingsBinding;
import sensory.AdvancedSettingsPresenter;
import com.squareup.otto.Bus;
import sensory.BaseFragment;
import sensory.BooleanTask;
import sensory.DelayedFlagSetter;
import com.squareup.otto.Subscribe;
import sensory.KeepUnlockTimeoutRunnable;
import sensory.PermissionUtils;

public class AdvancedSettingsFragment extends BaseFragment {
    /**
     * Injected in onCreateView; the register and unregister calls in onResume and onPause rely on
     * it being set by then.
     */
    @Inject public Bus eventBus;
    @Bind(R.id.adv_set_keep_unlock_recycler) public SnappyRecyclerView keepUnlockRecycler;
    @Bind(R.id.face_vis_mask_chbx) FaceVisibilityCheckBox faceVisibilityMask;
    @Bind(R.id.face_vis_normal_chbx) FaceVisibilityCheckBox faceVisibilityNormal;
    @Bind(R.id.face_vis_blur_chbx) FaceVisibilityCheckBox faceVisibilityBlur;
    @Bind(R.id.face_vis_cross_chbx) FaceVisibilityCheckBox faceVisibilityCross;

    /**
     * A new horizontal manager is created on every view creation and attached to
     * keepUnlockRecycler.
     */
    public LinearLayoutManager layoutManager;
    @Inject public AdvancedSettingsPresenter presenter;
    ArrayList<FaceVisibilityCheckBox> faceVisibilityBoxes;
    private AdvancedSettingsBinding binding;
    /**
     * Maps each face-visibility box id to the transparency stored when that box is clicked; mask
     * and blur both map to OBSCURED.
     */
    public Map<Integer, TransparentFrameView.FrameTransparency> frameTransparencies;

    @Override
    public final int getTitleResId() {
        return R.string.title_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AdvancedSettingsBinding.inflate(inflater, container);
        View fragmentView = binding.getRoot();
        ButterKnife.bind(this, fragmentView);
        // Injection happens after the views are bound and before any use of presenter below;
        // presenter is null until this call.
        VVApplication.component.injectAdvancedSettingsFragment(this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        keepUnlockRecycler.setLayoutManager(layoutManager);
        keepUnlockRecycler.setAdapter(new AppUnlockedMinutesAdapter(getContext()));
        keepUnlockRecycler.setHasFixedSize(true);
        keepUnlockRecycler.setSnapEnabled(true);
        // Posted to the recycler's message queue, so it runs later on the UI thread, after the
        // adapter and layout manager above are in place.
        keepUnlockRecycler.post(new KeepUnlockTimeoutRunnable(this));

        // connect the presenter's observable settings to the layout
        presenter.delayElapsed = false;
        // onResume() calls setChecked on this switch, so it must be assigned before the fragment resumes.
        presenter.deviceAdminSwitch = (CustomSwitchPreference) binding.getRoot().findViewById(R.id.deviceAdminCustomSwitchPref);
        // The same observable drives both the main settings block and the face-visibility include.
        ObservableField<AdvancedSettings> lockOption = presenter.advancedSettings.observable;
        binding.setAdvancedSettings(lockOption);
        binding.setUserStatsEnabled(presenter.userStatsEnabled.observable);
        binding.setLauncherEnabled(presenter.launcherEnabled.observable);
        binding.checkedState = presenter.deviceAdminEnabled.observable;
        binding.faceVisibilityInclude.setFaceVisibility(lockOption);
        binding.setViewModel(presenter);
        binding.protectionTimeInclude.setPresenter(presenter);

        // The order added is normal, mask, blur, cross; onFaceVisClick visits all four, so the
        // order does not change the result.
        faceVisibilityBoxes = new ArrayList<>();
        faceVisibilityBoxes.add(faceVisibilityNormal);
        faceVisibilityBoxes.add(faceVisibilityMask);
        faceVisibilityBoxes.add(faceVisibilityBlur);
        faceVisibilityBoxes.add(faceVisibilityCross);

        eventLogger.logEvent(VVEventType.OPEN_APP_SETTINGS);

        // setup different transparencies
        frameTransparencies = new HashMap<>();
        frameTransparencies.put(R.id.face_vis_normal_chbx, TransparentFrameView.FrameTransparency.CLEAR);
        frameTransparencies.put(R.id.face_vis_mask_chbx, TransparentFrameView.FrameTransparency.OBSCURED);
        frameTransparencies.put(R.id.face_vis_cross_chbx, TransparentFrameView.FrameTransparency.HIDDEN);
        frameTransparencies.put(R.id.face_vis_blur_chbx, TransparentFrameView.FrameTransparency.OBSCURED);
        return fragmentView;
    }

    public static AdvancedSettingsFragment newInstance() {
        return new AdvancedSettingsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        // Notifying both the observable and the task forces bound views to refresh even if no
        // value changed while the fragment was paused.
        for (BooleanTask item : presenter.publishers) {
            item.observable.notifyChange();
            item.notifyChanged();
        }
        // Reads the live device-admin state on every resume, so changes made in system settings
        // show up here.
        presenter.deviceAdminSwitch.setChecked(PermissionUtils.isDeviceAdminActive(VVApplication.instance));
        // A new thread is started on every resume.
        new Thread(new DelayedFlagSetter(presenter)).start();
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
        // The stored period is in milliseconds and is logged in whole minutes: 900000 ms logs 15,
        // and a missing value logs 0.
        if (presenter.unlockPeriodChanged) {
            presenter.logPref(Pref.APP_UNLOCK_PERIOD_ENUM_IDX,
                    Long.valueOf(presenter.preferences.getLong(Pref.APP_UNLOCK_PERIOD_IN_MILIS.getValue(), 0L) / 60000L));
        }
        super.onPause();
    }

    @OnClick({R.id.face_vis_normal_chbx, R.id.face_vis_mask_chbx, R.id.face_vis_blur_chbx, R.id.face_vis_cross_chbx})
    public void onFaceVisClick(View view) {
        int selectedId = view.getId();
        for (FaceVisibilityCheckBox cBox : faceVisibilityBoxes) {
            // Only the clicked box ends up checked; the other three are cleared.
            cBox.setChecked(cBox.getId() == selectedId);
        }
        // Saves the mapped transparency's string form under FACE_VISIBILITY; apply() writes it
        // asynchronously.
        VVApplication.component.getSharedPreferences().edit().putString(
                Pref.FACE_VISIBILITY.getValue(),
                frameTransparencies.get(view.getId()).toString())
                .apply();
        presenter.logPref(Pref.FACE_VISIBILITY,
                frameTransparencies.get(selectedId));
    }

    /**
     * The bus delivers this only while the fragment is registered, between onResume and onPause; a
     * null event is ignored.
     */
    @Subscribe public void onDeviceAdminChange(DeviceAdminStatusEvent event) {
        if (event != null) {
            presenter.setLivenessChecked(event.active);
        }
    }
}
