/*
 * Robolectric tests of MainActivity after a finished setup, with the screen height set to 1000dp
 * by the Config qualifier. Each test first calls setupDone, which also captures the application,
 * then openApp, which keeps the ActivityController so a test can destroy and reopen the screen.
 * Lists, icons and the watcher service appear only after background work. For these, settle
 * advances the main looper in 50 ms steps with short real pauses until a condition holds, and
 * fails after 20 seconds. The shadow application, package manager and activity manager record and
 * fake what the screen starts, stops, lists and shows.
 */
package com.veldenia.tsapplock;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.fragments.AboutFragment;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;
import com.veldenia.tsapplock.ui.fragments.AppListMyLockManageFragment;
import com.veldenia.tsapplock.ui.fragments.EnrollmentLibraryFragment;
import com.veldenia.tsapplock.ui.fragments.HelpFragment;
import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;
import com.veldenia.tsapplock.ui.users.ReEnrollUserActivity;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.preference.Pref;
import com.veldenia.vvlock.ui.widget.UnlockView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import sensory.AppLockRepository;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: opening the app, the drawer, the protection switch, the two tabs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h1000dp")
public class MainScreenTest {

    /**
     * Set by setupDone; install and the assertions use it, so setupDone must run first.
     */
    private Application app;
    /**
     * Controller of the most recently opened main screen, used to pause, stop and destroy it
     * before reopening.
     */
    private ActivityController<MainActivity> controller;

    /** A finished setup, made by walking the wizard; the app object for the host's records. */
    private void setupDone() {
        Wizard.setupDone();
        app = RuntimeEnvironment.getApplication();
    }

    /** Installs a launchable app in the host's package manager. */
    private void install(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Installing with a non-localized label gives the app that name in listings.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        // The 37×37 bitmap icon gives a width that a later icon check matches.
        packages.setApplicationIcon(packageName, new BitmapDrawable(app.getResources(),
                Bitmap.createBitmap(37, 37, Bitmap.Config.ARGB_8888)));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter on the component makes the package launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** Opens the app from its launcher to the main screen. */
    private MainActivity openApp() {
        // Keeps the controller from StartProgram.openMain for later lifecycle calls.
        controller = StartProgram.openMain();
        return controller.get();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper (and its frames) until the app's background work has led to the condition. */
    private static void settle(BooleanSupplier condition) {
        // Stops as soon as the condition holds or 20 seconds of wall time pass; each round
        // advances the looper clock 50 ms and waits 20 through Enrollment.pause so background
        // threads can post their results.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Enrollment.pause(20);
        }
        // Asserted once more so that a timeout fails the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private Fragment shownFragment(MainActivity main) {
        // The fragment in the container is the screen currently selected from the drawer.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void openingAfterSetupShowsTheMainScreenOnceWithTheSuccessDialogAndLocksItself() {
        setupDone();
        MainActivity main = openApp();

        // The main screen opens on the app list.
        assertTrue(shownFragment(main) instanceof AppListMyLockManageFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The success dialog is recognised by its title_text view.
        assertNotNull(dialog.findViewById(R.id.title_text));
        // With a default of true, this passes only if the flag was written as false, so the dialog
        // shows once.
        assertFalse(VVApplication.component.getSharedPreferences()
                .getBoolean(Pref.SHOW_ENROLL_SUCCESS_DIALOG.getValue(), true));
        // The app locks itself by starting the lock screen with its own package as lockedApp.
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(SecurityCheckActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(app.getPackageName(), lock.getStringExtra("lockedApp"));
        // The watcher service is started from background work, so the test waits for it.
        settle(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(TaskWatcherService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutAnEnrolledUserTheAppGoesBackToTheWizard() {
        setupDone();
        // the enrolled user's folder is gone (as after a failed restore): the user is not enrolled
        FileUtils.deleteQuietly(new File(VVApplication.component.getEnrollDir(), "default"));
        MainActivity main = openApp();

        // Without the user folder, the main screen finishes and starts the wizard again.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The first-start preference key is removed, not just set to another value.
        assertFalse(VVApplication.component.getSharedPreferences().contains(Pref.FIRST_START.getValue()));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        setupDone();
        MainActivity main = openApp();
        ListView rows = main.findViewById(R.id.menu_items);
        // The screen expected for each drawer row; null marks a row that is not clicked.
        List<Class<?>> screens = Arrays.<Class<?>>asList(AppListMyLockManageFragment.class,
                AppListMyLockManageFragment.class, null, EnrollmentLibraryFragment.class,
                AdvancedSettingsFragment.class, AboutFragment.class, HelpFragment.class);
        for (int row = 0; row < screens.size(); row++) {
            if (screens.get(row) != null) {
                shadowOf(rows).performItemClick(row);
                // the user looks at each screen for a moment before the next row
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(screens.get(row), shownFragment(main).getClass());
            }
        }
    }

    @Test
    public void protectionSwitchStopsAndStartsTheWatcher() {
        setupDone();
        MainActivity main = openApp();
        ViewGroup drawer = main.findViewById(R.id.navigation_drawer);
        // The drawer's first child is the protection toggle, whose text names the action it will
        // take next.
        TextView toggle = (TextView) drawer.getChildAt(0);
        assertEquals(main.getString(R.string.disable_applock), toggle.getText().toString());
        SharedPreferences prefs = VVApplication.component.getSharedPreferences();
        // Reports the watcher as running, so the toggle has a running service to stop.
        runningWatcher(main);

        toggle.performClick();
        idle();
        // With a default of true, this passes only if false was written.
        assertFalse(prefs.getBoolean(Pref.GLOBAL_PROTECTION_STATUS.getValue(), true));
        assertEquals(TaskWatcherService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(main.getString(R.string.applock_stopped), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.enable_applock), toggle.getText().toString());

        // Clears earlier starts so the start read next comes from the second click.
        shadowOf(app).clearStartedServices();
        toggle.performClick();
        idle();
        // With a default of false, this passes only if true was written.
        assertTrue(prefs.getBoolean(Pref.GLOBAL_PROTECTION_STATUS.getValue(), false));
        assertEquals(TaskWatcherService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(main.getString(R.string.applock_running), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.disable_applock), toggle.getText().toString());
    }

    /** The host reports the watcher among the running services, as a device does once it started. */
    private void runningWatcher(Context context) {
        // A single running-service entry for TaskWatcherService replaces whatever the shadow
        // reported before.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, TaskWatcherService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    @Test
    public void applicationsTabListsInstalledAppsAndKeepsAChangedLevelThroughTheDatabase() {
        setupDone();
        // Installed out of alphabetical order, so the assertions show the list sorts by label.
        install("org.example.zeta", "Zeta");
        install("org.example.mail", "Mail");
        install("org.example.alpha", "Alpha");
        MainActivity main = openApp();
        RecyclerView list = main.findViewById(R.id.application_listview);
        // Four rows: the app itself plus the three installed ones.
        settle(() -> list.getChildCount() == 4);
        // The app itself comes first, then the others by label.
        assertEquals(Arrays.asList("AppLock", "Alpha", "Mail", "Zeta"), labels(list));
        // The app's own row cannot be set to unlocked.
        assertFalse(row(list, 0).findViewById(R.id.app_list_item_unlocked_rbt).isEnabled());
        ImageView icon = row(list, 1).findViewById(R.id.app_icon_iv);
        // Row 1's icon loads asynchronously; an intrinsic width of 37 matches the bitmap set in
        // install.
        settle(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() == 37);

        // Row 2 is Mail; choosing truly secure raises its level to MEDIUM.
        row(list, 2).findViewById(R.id.app_list_item_truly_secure_rbt).performClick();
        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        assertEquals(AuthLevel.MEDIUM, repository.getEntry("org.example.mail").getEffectiveAuthLevel());
        TabLayout tabs = main.findViewById(R.id.applications_list_navigation_tl);
        // Switching to the other tab and back rebuilds the list, which then puts Mail ahead of
        // Alpha and Zeta.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        settle(() -> labels(list).equals(Arrays.asList("AppLock", "Mail", "Alpha", "Zeta")));

        // Destroys the screen and reloads the repository from its database, so the reopened list
        // shows what was stored rather than what was held in memory.
        controller.pause().stop().destroy();
        repository.reloadFromDatabase();
        main = openApp();
        RecyclerView reopened = main.findViewById(R.id.application_listview);
        settle(() -> reopened.getChildCount() == 4);
        assertEquals(Arrays.asList("AppLock", "Mail", "Alpha", "Zeta"), labels(reopened));
        // Mail, now in row 1, still has truly secure checked.
        assertTrue(((RadioButton) row(reopened, 1)
                .findViewById(R.id.app_list_item_truly_secure_rbt)).isChecked());
    }

    private static View row(RecyclerView list, int position) {
        // Throws when the row at that position is not laid out, since the holder lookup returns
        // null then.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        // Reads labels from the bound rows, so every adapter position must be laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) row(list, i).findViewById(R.id.app_name_tv)).getText().toString());
        }
        return labels;
    }

    @Test
    public void myLockTabShowsTheAlternativeUnlockAndOpensItsScreens() {
        setupDone();
        MainActivity main = openApp();
        Spinner methods = main.findViewById(R.id.my_lock_alternate_unlock_spinner);
        // The alternative unlock defaults to PIN.
        assertEquals(UnlockView.LoginType.PIN, methods.getSelectedItem());
        // Clears the starts from opening, so the next one read is the re-enroll screen.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.my_lock_redo_enrollment_tv).performClick();
        // The re-enroll screen is started for a result.
        assertEquals(ReEnrollUserActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Runs posted work before the next click.
        idle();
        main.findViewById(R.id.my_lock_advanced_settings).performClick();
        idle();
        // The advanced settings link replaces the container's fragment.
        assertTrue(shownFragment(main) instanceof AdvancedSettingsFragment);
    }
}
