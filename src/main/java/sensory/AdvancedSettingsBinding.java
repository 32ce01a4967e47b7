/*
 * Binds the advanced settings screen's five switches and its hard-reset text to a presenter and
 * three observable fields, and runs the binding passes of two included layouts. Setters and
 * observable-field callbacks set bits in the shared dirtyFlags word under the instance lock and
 * then request a rebind. executeBindings takes a copy of that word, clears it, and updates only
 * the views whose bits were set. The constructor maps the inflated views and marks a first full
 * pass, so the first executeBindings writes every view. Click handlers are small nested classes
 * that hold the presenter; they are created once and reused on later rebinds.
 */
package sensory;

import android.app.Activity;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.byoutline.secretsauce.views.CheckableHelper;
import com.byoutline.secretsauce.views.CustomFontTextView;
import com.byoutline.shadow.ObservableField;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.widget.CustomSwitchPreference;
import com.veldenia.vvlock.preference.Pref;

/**
 * Binding for {@code fragment_advanced_settings}, which includes
 * {@code protection_time_preference} and {@code face_visibility_preference}.
 */
public final class AdvancedSettingsBinding extends ViewDataBinding  {

    /**
     * The 10 is the number of view slots mapBindings fills. setIncludes says that the view at
     * index 1, the container layout, holds the two included layouts, whose bindings land at
     * indices 8 and 9.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"protection_time_preference", "face_visibility_preference"},
            new int[] {8, 9},
            new int[] {R.layout.protection_time_preference, R.layout.face_visibility_preference});
        // No view is looked up by id alone, so every view below comes from its layout index.
        sViewsWithIds = null;
    }
    // views
    private final ScrollView scrollView;
    private final LinearLayout containerLayout;
    /**
     * The logging switch reports changes through a checked-change callback, while the other
     * switches use plain click listeners; the assignments in executeBindings must keep that split.
     */
    private final CustomSwitchPreference userStatsSwitch;
    private final CustomSwitchPreference livenessSwitch;
    private final CustomSwitchPreference loggingSwitch;
    private final CustomSwitchPreference launcherSwitch;
    // variables
    private UserStatsClickListener userStatsListener;
    /**
     * Listener objects are created on the first pass that has a non-null presenter and are reused
     * after that; later passes only repoint their value field.
     */
    private LivenessClickListener livenessListener;
    private LauncherClickListener launcherListener;
    private AdminClickListener adminListener;
    private LoggingCheckedListener loggingListener;
    private HardResetClickListener resetListener;
    /**
     * The presenter is a plain field with no observable registration, so only setViewModel marks
     * its bit (0x40).
     */
    private AdvancedSettingsPresenter viewModel;
    /**
     * These fields are registered in slots 3, 2 and 5, so a set() on any of them schedules a
     * rebind without calling a setter again.
     */
    private ObservableField<AdvancedSettings> advancedSettings;
    private ObservableField<Boolean> launcherEnabled;
    private ObservableField<Boolean> userStatsEnabled;
    public ObservableField<Boolean> checkedState;

    // dirty flag
    private long dirtyFlags = -1;
    /**
     * The includes are public so that callers can reach their views; their pending work also
     * counts in hasPendingBindings.
     */
    public final FaceVisibilityBinding faceVisibilityInclude;
    public final SnappyRecyclerBinding protectionTimeInclude;
    public final com.byoutline.secretsauce.views.CustomFontTextView hardResetView;
    public final com.veldenia.tsapplock.ui.widget.CustomSwitchPreference adminSwitch;
    public AdvancedSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observable slots. It must cover every slot index (0 to 5) that
        // onFieldChange switches on, or a registration would have nowhere to go.
        super(bindingComponent, root, 6);
        // The returned array is indexed by layout position, so each cast below must match the view
        // type at that index; indices 8 and 9 hold include bindings rather than views.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.faceVisibilityInclude = (FaceVisibilityBinding) bindings[9];
        // setContainedBinding attaches the include to this binding so that it shares this
        // binding's lifecycle.
        setContainedBinding(this.faceVisibilityInclude);
        this.protectionTimeInclude = (SnappyRecyclerBinding) bindings[8];
        setContainedBinding(this.protectionTimeInclude);
        this.hardResetView = (com.byoutline.secretsauce.views.CustomFontTextView) bindings[7];
        // This clears the binding tag that mapBindings used to find the view, and the same pattern
        // repeats for each bound view.
        this.hardResetView.setTag(null);
        this.adminSwitch = (com.veldenia.tsapplock.ui.widget.CustomSwitchPreference) bindings[5];
        this.adminSwitch.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.loggingSwitch = (com.veldenia.tsapplock.ui.widget.CustomSwitchPreference) bindings[2];
        this.loggingSwitch.setTag(null);
        this.livenessSwitch = (com.veldenia.tsapplock.ui.widget.CustomSwitchPreference) bindings[3];
        this.livenessSwitch.setTag(null);
        this.userStatsSwitch = (com.veldenia.tsapplock.ui.widget.CustomSwitchPreference) bindings[4];
        this.userStatsSwitch.setTag(null);
        this.launcherSwitch = (com.veldenia.tsapplock.ui.widget.CustomSwitchPreference) bindings[6];
        this.launcherSwitch.setTag(null);
        // Tagging the root lets DataBindingUtil.getBinding find this binding again from the root
        // view.
        setRootTag(root);
        // 0x80 marks the initial full binding pass
        synchronized(this) {
            // Plain assignment replaces the initial -1, leaving only bit 0x80 set, and every mask
            // in executeBindings includes that bit.
            dirtyFlags = 0x80L;
        }
        // The includes are invalidated before the rebind request so that their first pass also
        // writes every view when executeBindingsOn reaches them.
        protectionTimeInclude.invalidateAll();
        faceVisibilityInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding still has dirty bits or either include has pending work. The
     * lock covers only the read of dirtyFlags.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (protectionTimeInclude.hasPendingBindings()) {
            return true;
        }
        if (faceVisibilityInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public final void setLauncherEnabled(ObservableField<Boolean> launcherEnabled) {
        // Registering in slot 2 means a later set() on this field calls onFieldChange(2, ...) and marks bit
        // 0x4. Passing a different field replaces the earlier registration in that slot.
        updateRegistration(2, launcherEnabled);
        this.launcherEnabled = launcherEnabled;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // requestRebind schedules executeBindings for later instead of running it now, so the
        // dirty bit set above is what makes the launcher switch refresh.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Registration in slot 3 sends a later set() on this field to onChangeAdvancedSettings, which
     * marks 0x8. The logging and liveness switches both read from this field.
     */
    public final void setAdvancedSettings(ObservableField<AdvancedSettings> advancedSettings) {
        updateRegistration(3, advancedSettings);
        this.advancedSettings = advancedSettings;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Registration in slot 5 sends a later set() to onChangeUserStatsEnabled, which marks 0x20 for
     * the user-stats switch.
     */
    public final void setUserStatsEnabled(ObservableField<Boolean> userStatsEnabled) {
        updateRegistration(5, userStatsEnabled);
        this.userStatsEnabled = userStatsEnabled;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Because this field is not observed, calling this setter is the only way to point the six
     * listeners at a different presenter on the next pass.
     */
    public final void setViewModel(AdvancedSettingsPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Routes a change by slot index to its handler. Returning true tells the base class that a
     * rebind is needed, and any unknown slot returns false.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRegistration0(fieldId);
            case 1:
                return onChangeRegistration1(fieldId);
            case 2:
                return onChangeLauncherEnabled(fieldId);
            case 3:
                return onChangeAdvancedSettings(fieldId);
            case 4:
                return onChangeRegistration4(fieldId);
            case 5:
                return onChangeUserStatsEnabled(fieldId);
            default:
                return false;
        }
    }
    /**
     * Each handler reacts only to fieldId 0, the whole-value change that an ObservableField sends
     * on set(). For example, a change in slot 0 sets dirtyFlags |= 0x1 and returns true, and any
     * other field id returns false with no rebind.
     */
    private boolean onChangeRegistration0(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRegistration1(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLauncherEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAdvancedSettings(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRegistration4(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserStatsEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Dirty bits are 0x4 launcherEnabled, 0x8 advancedSettings, 0x20 userStatsEnabled, 0x40 view
        // model and 0x80 first pass. Each mask below pairs one source bit with 0x80, so the first
        // pass writes every view. For example, 0x84 is nonzero after a launcher change or on the
        // first pass.
        long dirtyFlags;
        // Taking the copy and clearing the word under the lock means a change that arrives during
        // this pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each pass works on local copies, so a setter running during the pass cannot mix old and
        // new values within that pass.
        ObservableField<Boolean> launcherEnabled = this.launcherEnabled;
        ObservableField<AdvancedSettings> advancedSettings = this.advancedSettings;
        ObservableField<Boolean> userStatsEnabled = this.userStatsEnabled;
        AdvancedSettingsPresenter viewModel = this.viewModel;

        long launcherDirty = dirtyFlags & 0x84L;
        Boolean launcherChecked;
        // launcherChecked stays null unless the launcher bit or first-pass bit is set and the
        // field is non-null. The setChecked call further down runs only when the bit is set.
        if (launcherDirty != 0L && launcherEnabled != null) {
            launcherChecked = launcherEnabled.get();
        } else {
            launcherChecked = null;
        }

        long settingsDirty = dirtyFlags & 0x88L;
        // Both values default to false, so a null field or a null settings value leaves both the
        // logging switch and the liveness switch unchecked.
        boolean livenessActive = false;
        boolean loggingChecked;
        if (settingsDirty != 0L) {
            AdvancedSettings settings;
            if (advancedSettings != null) {
                settings = advancedSettings.get();
            } else {
                settings = null;
            }
            if (settings != null) {
                livenessActive = settings.isLivenessDetectionActive();
                loggingChecked = settings.isUploadImagesAndAudio();
            } else {
                loggingChecked = false;
            }
        } else {
            loggingChecked = false;
        }

        long userStatsDirty = dirtyFlags & 0xa0L;
        // This follows the same rule as the launcher value: it is null unless bit 0x20 or 0x80 is
        // set and the field is non-null.
        Boolean userStatsChecked = userStatsDirty != 0L && userStatsEnabled != null ? userStatsEnabled.get() : null;

        long viewModelDirty = dirtyFlags & 0xc0L;
        LoggingCheckedListener loggingChange;
        HardResetClickListener resetClick;
        LauncherClickListener launcherClick;
        AdminClickListener adminClick;
        UserStatsClickListener userStatsClick;
        LivenessClickListener livenessClick;
        // On a pass where the presenter bit is set but the presenter is null, all six handlers
        // become null, and the views lose their listeners below.
        if (viewModelDirty != 0L && viewModel != null) {
            if (adminListener == null) {
                adminListener = new AdminClickListener();
            }
            // Repointing the existing listener, instead of building a new one, keeps one object
            // per view across rebinds.
            adminListener.value = viewModel;
            adminClick = viewModel == null ? null : adminListener;

            if (livenessListener == null) {
                livenessListener = new LivenessClickListener();
            }
            livenessListener.value = viewModel;
            livenessClick = viewModel == null ? null : livenessListener;

            if (userStatsListener == null) {
                userStatsListener = new UserStatsClickListener();
            }
            userStatsListener.value = viewModel;
            userStatsClick = viewModel == null ? null : userStatsListener;

            if (loggingListener == null) {
                loggingListener = new LoggingCheckedListener();
            }
            loggingListener.value = viewModel;
            loggingChange = viewModel == null ? null : loggingListener;

            if (resetListener == null) {
                resetListener = new HardResetClickListener();
            }
            resetListener.value = viewModel;
            resetClick = viewModel == null ? null : resetListener;

            if (launcherListener == null) {
                launcherListener = new LauncherClickListener();
            }
            launcherListener.value = viewModel;
            launcherClick = viewModel == null ? null : launcherListener;
        } else {
            loggingChange = null;
            resetClick = null;
            launcherClick = null;
            adminClick = null;
            userStatsClick = null;
            livenessClick = null;
        }

        // Listeners are reassigned only when the presenter bit or first-pass bit is set, so
        // changes to the checked values alone leave the handlers as they were.
        if (viewModelDirty != 0L) {
            this.hardResetView.setOnClickListener(resetClick);
            this.adminSwitch.setOnClickListener(adminClick);
            this.loggingSwitch.setOnCheckedChangeListener(loggingChange);
            this.livenessSwitch.setOnClickListener(livenessClick);
            this.userStatsSwitch.setOnClickListener(userStatsClick);
            this.launcherSwitch.setOnClickListener(launcherClick);
        }
        if (settingsDirty != 0L) {
            this.loggingSwitch.setChecked(loggingChecked);
            this.livenessSwitch.setChecked(livenessActive);
        }
        if (userStatsDirty != 0L) {
            this.userStatsSwitch.setChecked(userStatsChecked);
        }
        // This runs only on the first pass: the user-stats switch is enabled only on Lollipop or
        // later, and no later pass changes it.
        if ((dirtyFlags & 0x80L) != 0) {
            ViewUtils2.setEnabled(this.userStatsSwitch, PermissionUtils.isLollipopOrLater());
        }
        if (launcherDirty != 0L) {
            this.launcherSwitch.setChecked(launcherChecked);
        }
        // Each include runs its own pending bindings after this layout's views are written.
        executeBindingsOn(protectionTimeInclude);
        executeBindingsOn(faceVisibilityInclude);
    }
    // Listener Stub Implementations

    public final static class UserStatsClickListener implements android.view.View.OnClickListener {
        AdvancedSettingsPresenter value;
        @Override
        public final void onClick(android.view.View arg0) {
            AdvancedSettingsPresenter presenter = value;
            // Passes the switch's new checked state, whether usage-stats permission is already
            // granted, and a key. It supplies the same updateUserStats callback for both outcomes,
            // so either path simply records the resulting enabled value.
            presenter.onPermissionSwitchClicked(arg0, ((Checkable) arg0).isChecked(), PermissionUtils.hasUsageStatsPermission(arg0.getContext()), "adv_setup_userstats", enabled -> presenter.updateUserStats(enabled), enabled -> presenter.updateUserStats(enabled));
        }
    }
    /**
     * If no activity can be found for the clicked view, nothing happens. Otherwise a confirmation
     * dialog opens, and OK hands the presenter's resetHandler and the activity to
     * ResetConfirmClickListener.
     */
    public final static class HardResetClickListener implements android.view.View.OnClickListener {
        AdvancedSettingsPresenter value;
        @Override
        public final void onClick(android.view.View arg0) {
            AdvancedSettingsPresenter presenter = value;
            Activity activity = AdvancedSettingsPresenter.getActivity(arg0);
            if (activity != null) {
                ResetProgressController resetHandler = presenter.resetHandler;
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
                dialogBuilder.setTitle(R.string.hard_reset_dlg_ttl).setMessage(R.string.hard_reset_dlg_msg)
                        .setPositiveButton(R.string.btn_ok, new ResetConfirmClickListener(resetHandler, activity))
                        .setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE);
                dialogBuilder.create().show();
            }
        }
    }
    /**
     * Unlike the user-stats switch, the two outcomes get different actions:
     * DeviceAdminDialogAction and ResetSettingsAction, both built from the presenter.
     */
    public final static class AdminClickListener implements android.view.View.OnClickListener{
        AdvancedSettingsPresenter value;

        @Override
        public final void onClick(android.view.View arg0) {
            AdvancedSettingsPresenter presenter = value;
            // The current state passed in is whether AppLock is a device administrator.
            presenter.onPermissionSwitchClicked(arg0, ((Checkable) arg0).isChecked(), PermissionUtils.isDeviceAdminActive(arg0.getContext()), "adv_setup_admin", new DeviceAdminDialogAction(presenter), new ResetSettingsAction(presenter));
        }
    }
    /**
     * The current state passed in is whether this app is the default home screen. The two outcomes
     * get ConfirmDialogAction and LauncherResetAction.
     */
    public final static class LauncherClickListener implements android.view.View.OnClickListener {
        AdvancedSettingsPresenter value;
        @Override
        public final void onClick(android.view.View arg0) {
            AdvancedSettingsPresenter presenter = value;
            presenter.onPermissionSwitchClicked(arg0, ((Checkable) arg0).isChecked(), AppUtils.isDefaultHome(arg0.getContext()), "adv_setup_launcher", new ConfirmDialogAction(presenter), new LauncherResetAction(presenter));
        }
    }
    /**
     * Writes the new checked state straight to LOGGING_ENABLED, with no permission check or
     * dialog.
     */
    public final static class LoggingCheckedListener implements CheckableHelper.OnCheckedChangeListener {
        AdvancedSettingsPresenter value;
        @Override
        public final void onCheckedChanged(boolean checked) {
            value.setPreference(Pref.LOGGING_ENABLED, checked);
        }
    }

    public final static class LivenessClickListener  implements android.view.View.OnClickListener{
        AdvancedSettingsPresenter value;

        @Override
        public final void onClick(android.view.View arg0) {
            AdvancedSettingsPresenter presenter = value;
            boolean checked = ((Checkable) arg0).isChecked();
            // The old value, which defaults to false, must be read before setPreference writes the
            // new one. In the other order wasChecked would always equal checked and the dialog
            // would never show. For example, switching off to on gives wasChecked false and
            // checked true, so the dialog appears, while on to off gives no dialog.
            boolean wasChecked = presenter.preferences.getBoolean(Pref.LIVENESS_MOTION.getValue(), false);
            presenter.setPreference(Pref.LIVENESS_MOTION, checked);
            // Explain liveness detection only when it has just been switched on
            if (checked != wasChecked && checked) {
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(AdvancedSettingsPresenter.getActivity(arg0));
                dialogBuilder.setTitle(R.string.adv_set_liveness_detec);
                dialogBuilder.setMessage(R.string.liveness_dialog_msg);
                dialogBuilder.setPositiveButton(android.R.string.ok, null);
                // A dialog that cannot be cancelled can only be closed with its OK button.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
        }
    }
    /**
     * Passing false for attachToRoot leaves adding the returned root view to the parent up to the
     * caller.
     */
    public static AdvancedSettingsBinding inflate(LayoutInflater inflater, ViewGroup root) {
        return (AdvancedSettingsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_advanced_settings, root, false, DataBindingUtil.getDefaultComponent());
    }

}
