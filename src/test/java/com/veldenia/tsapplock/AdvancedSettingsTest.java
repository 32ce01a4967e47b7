/*
 * Robolectric tests that open Advanced settings from the main screen's drawer and follow each
 * setting to where it takes effect. Those places are the grace-period tracker, the request the
 * lock screen receives, system settings screens, device admin, the home-screen shim and a full
 * reset. Every test first calls setupDone, which prepares the host, installs a fake home app and
 * walks the setup wizard. The static helpers find views by their shown text and press dialog
 * buttons. They play the system's part by editing shadows of the package and policy managers, and
 * they idle the main looper so posted UI work finishes before the next step.
 */
package com.veldenia.tsapplock;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.veldenia.smma.view.TransparentFrameView.FrameTransparency;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;
import com.veldenia.tsapplock.ui.fragments.StartFragment;
import com.veldenia.tsapplock.receiver.DeviceAdminEnabledReceiver;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.tsapplock.ui.home.HomeActivity;
import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;
import com.veldenia.tsapplock.ui.widget.SnappyRecyclerView;
import com.veldenia.vvlock.preference.Pref;

import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import sensory.AppLockEntry;
import sensory.AppLockRepository;
import sensory.AuthenticationRequest;
import sensory.GracePeriodTracker;
import sensory.PermissionUtils;
import sensory.SecurityActivityLauncher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Advanced settings, the home-screen shim and the hard reset, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AdvancedSettingsTest {

    /**
     * A home app that exists only in the shadow package manager; the home-shim test expects it to
     * be the launcher the setup stored.
     */
    static final ComponentName LAUNCHER = new ComponentName("org.example.home", "org.example.home.Home");

    /** The device has its own home app (which the wizard's welcome page stores); the setup is walked. */
    static void setupDone() throws Exception {
        Host.prepare();
        // The home app is installed before the wizard runs, because the welcome page stores the
        // device's launcher.
        installHome(LAUNCHER);
        Wizard.setupDone();
    }

    /** Installs a home app on the device. */
    static void installHome(ComponentName activity) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        // A home app has to answer ACTION_MAIN with both the HOME and DEFAULT categories to be
        // resolved for a home intent.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(activity, home);
    }

    /** Starts the program and follows it to the main screen. */
    static MainActivity startMain() {
        return StartProgram.openMain().get();
    }

    /** Picks "Advanced settings" in the drawer. */
    static AdvancedSettingsFragment openAdvancedSettings(MainActivity main) {
        ListView menu = (ListView) main.findViewById(R.id.menu_items);
        // Clicks each row whose text equals the Advanced settings title.
        for (int i = 0; i < menu.getCount(); i++) {
            if (main.getString(R.string.title_advanced_settings).equals(String.valueOf(menu.getItemAtPosition(i)))) {
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
        // Returns the first attached AdvancedSettingsFragment; get() throws NoSuchElementException
        // when the click added none.
        return (AdvancedSettingsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AdvancedSettingsFragment).findFirst().get();
    }

    /** The request the lock screen builds for AppLock itself, as the watcher launches it. */
    static AuthenticationRequest lockScreenRequest() {
        Context app = RuntimeEnvironment.getApplication();
        // Launches from the application context with FLAG_ACTIVITY_NEW_TASK, as the watcher does
        // outside any activity; the intent is then read from the application's shadow.
        new SecurityActivityLauncher().launchSecurityActivity(app, app.getPackageName(), Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // create() is enough here, because only the intent's parcelable request is read.
        Activity lock = Robolectric.buildActivity(SecurityCheckActivity.class, intent).create().get();
        return lock.getIntent().getParcelableExtra(AuthenticationRequest.KEY);
    }

    /** The clickable row of the settings switch with this title. */
    static View switchRow(Activity activity, int titleRes) {
        View view = withText(activity.getWindow().getDecorView(), activity.getString(titleRes));
        // Climbs from the title text to the enclosing switch row, since the row is what takes the
        // click; the title must lie inside such a row.
        while (view.getId() != R.id.custom_switch_preference) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Presses a button of the dialog on screen. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * AlertDialog puts its message text in the view with id android.R.id.message.
     */
    static TextView dialogMessage() {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    }

    @Test
    public void keepUnlockedPeriodAndFaceVisibilityReachTheLockChecks() throws Exception {
        setupDone();
        MainActivity main = startMain();
        AdvancedSettingsFragment fragment = openAdvancedSettings(main);

        // the user swipes the minutes picker three places on; it snaps to 3 min
        SnappyRecyclerView picker = fragment.keepUnlockRecycler;
        // Scrolling by three item widths moves the selection three places on; the picker then
        // snaps and stores the chosen period.
        picker.smoothScrollBy(picker.getChildAt(0).getWidth() * 3, 0);
        // Two seconds of looper time let the smooth scroll and the snap finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Three minutes are stored as 3 × 60 000 = 180 000 ms.
        assertEquals(180000L, VVApplication.component.getSharedPreferences()
                .getLong(Pref.APP_UNLOCK_PERIOD_IN_MILIS.getValue(), 0L));
        String self = main.getPackageName();
        AppLockEntry entry = VVApplication.component.getAppLockRepository().getEntry(self);
        GracePeriodTracker tracker = VVApplication.component.getGracePeriodTracker();
        // An unlock 120 000 ms ago is within the 180 000 ms period, so no relock is due.
        entry.lastUnlockTime = Instant.now().toEpochMilli() - 120000L;
        assertFalse(tracker.shouldRelock(self));
        // 240 000 ms exceeds 180 000 ms, so the tracker asks to lock again.
        entry.lastUnlockTime = Instant.now().toEpochMilli() - 240000L;
        assertTrue(tracker.shouldRelock(self));

        main.findViewById(R.id.face_vis_cross_chbx).performClick();
        // With the face visibility box ticked, the next lock-screen request carries a hidden
        // frame.
        assertEquals(FrameTransparency.HIDDEN, lockScreenRequest().getFrameTransparency());
    }

    @Test
    public void livenessAndLoggingSwitchesReachTheLockScreen() throws Exception {
        setupDone();
        MainActivity main = startMain();
        openAdvancedSettings(main);

        // Turning liveness on first shows an explanatory dialog, and its message is checked while
        // the dialog is open.
        switchRow(main, R.string.settings_liveness_title).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.liveness_dialog_msg), dialogMessage().getText().toString());
        switchRow(main, R.string.settings_logging_title).performClick();
        shadowOf(getMainLooper()).idle();

        // The request is built only after both switches are set, so it carries the liveness and
        // logging choices.
        AuthenticationRequest request = lockScreenRequest();
        assertEquals(1, request.getLivenessType());
        assertEquals("", request.getLogDir().getPath());
    }

    @Test
    public void systemSwitchesGoToTheSystemAndBack() throws Exception {
        setupDone();
        MainActivity main = startMain();
        openAdvancedSettings(main);
        ShadowActivity screen = shadowOf(main);

        switchRow(main, R.string.settings_user_stats_title).performClick();
        // Usage access is granted in system settings, which this switch opens for a result.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, screen.getNextStartedActivityForResult().intent.getAction());

        // device admin: explainer, then the system's request; the system enables the receiver
        View admin = switchRow(main, R.string.settings_admin_title);
        admin.performClick();
        shadowOf(getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent request = screen.getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName receiver = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        DevicePolicyManager policy = main.getSystemService(DevicePolicyManager.class);
        // The test plays the system: it marks the requested receiver active and sends it the
        // enabled broadcast, which is what turns the switch on.
        shadowOf(policy).setActiveAdmin(receiver);
        main.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(receiver));
        shadowOf(getMainLooper()).idle();
        assertTrue(((Checkable) admin).isChecked());
        // Clicking the checked switch again deactivates the admin.
        admin.performClick();
        assertFalse(policy.isAdminActive(receiver));

        // default launcher: AppLock's home shim is enabled and the system asks for the home app
        View launcher = switchRow(main, R.string.settings_launcher_title);
        launcher.performClick();
        shadowOf(getMainLooper()).idle();
        // Declining the launcher explainer leaves the switch off.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(((Checkable) launcher).isChecked());
        launcher.performClick();
        shadowOf(getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting starts a home-category intent so that a home app can be chosen, and enables
        // the shim component.
        assertTrue(screen.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, HomeActivity.class)));
    }

    @Test
    public void homeShimOpensTheStoredLauncherOrAsksForOne() throws Exception {
        setupDone();
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Opening the shim with a home intent starts the task watcher service, then forwards to
        // the launcher the setup stored.
        Robolectric.buildActivity(HomeActivity.class, home).create();
        assertEquals(TaskWatcherService.class.getName(), device.getNextStartedService().getComponent().getClassName());
        assertEquals(LAUNCHER, device.getNextStartedActivity().getComponent());

        // that app is a home no more and another home is installed: the shim asks, keeps the choice
        ComponentName other = new ComponentName("org.example.other", "org.example.other.Home");
        installHome(other);
        // Removing the stored launcher's filter means it no longer answers home intents, so the
        // shim has to ask instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(LAUNCHER);
        Robolectric.buildActivity(HomeActivity.class, home).create();
        // The user picks the first row of the shim's list dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(other, device.getNextStartedActivity().getComponent());
        // The choice is kept: its package is stored under the DEFAULT_LAUNCHER preference.
        assertEquals(other.getPackageName(), VVApplication.component.getSharedPreferences()
                .getString(Pref.DEFAULT_LAUNCHER.getValue(), null));
    }

    @Test
    public void hardResetLeavesAFreshInstallThatStartsInTheWizard() throws Exception {
        setupDone();
        MainActivity main = startMain();
        openAdvancedSettings(main);
        ComponentName admin = new ComponentName(main, DeviceAdminEnabledReceiver.class);
        DevicePolicyManager policy = main.getSystemService(DevicePolicyManager.class);
        // An active admin and an enabled shim give the reset something to undo, and the assertions
        // below check that both are reverted.
        shadowOf(policy).setActiveAdmin(admin);
        PermissionUtils.enableComponent(main, HomeActivity.class);

        withText(main.getWindow().getDecorView(), main.getString(R.string.settings_hard_reset)).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits at most 500 × 10 ms = 5 s of real time, idling each round, until a dialog other
        // than the confirmation is the latest.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == confirm; i++) {
            Thread.sleep(10);   // the reset runs on a worker, then shows its result on the UI thread
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(policy.isAdminActive(admin));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, HomeActivity.class)));
        // No enrolled user data remains and the repository has no current user.
        assertFalse(AppLockRepository.hasEnrollDirUser());
        assertEquals(null, VVApplication.component.getAppLockRepository().getCurrentUser());
        // The reset also stops the task watcher service.
        assertEquals(TaskWatcherService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());

        // Restart: the program starts over with the wizard's welcome page
        assertEquals(main.getString(R.string.reset_dialog_message), dialogMessage().getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // The restart intent from the main screen is used to build the start screen, whose first
        // fragment must be the welcome page.
        Intent restart = shadowOf(main).getNextStartedActivity();
        Activity start = Robolectric.buildActivity(StartActivity.class, restart).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(((StartActivity) start).getSupportFragmentManager().getFragments().get(0) instanceof StartFragment);
    }

    static View withText(View view, String text) {
        // Depth-first search: a TextView matches on its exact text, otherwise each child of a
        // ViewGroup is searched in order and the first hit is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // null when nothing in the tree shows the text; callers then fail when they use the view.
        return null;
    }
}
