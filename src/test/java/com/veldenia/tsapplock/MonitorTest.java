/*
 * Robolectric tests of TaskWatcherService, the monitor that opens SecurityCheckActivity when a
 * locked app comes to the front. Each test installs Mail and News, finishes the wizard and locks
 * Mail at LOW, then starts the service the way a boot does. Apps come to the front by feeding
 * usage stats and MOVE_TO_FOREGROUND events to the shadow UsageStatsManager, and outcomes are read
 * by polling the started activities in real time while the main looper is idled. Negative checks
 * wait out their whole time, while positive ones return as soon as the lock screen appears, within
 * SOON.
 */
package com.veldenia.tsapplock;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.veldenia.tsapplock.events.SecurityCheckActivityLaunchedEvent;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.preference.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import sensory.AppLockEntry;
import sensory.AppLockRepository;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-lock monitor service, its boot start, screen and call state, and its notification. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MonitorTest {
    private static final String MAIL = "com.example.mail";
    private static final String NEWS = "com.example.news";
    private static final String DIALER = "com.example.dialer";
    /** Bound of a wait for what must come (the monitor polls every 0.4 s, in real time); generous for a loaded host. */
    private static final long SOON = 10000;
    private Application app;
    /**
     * The controller of the running monitor, or null when no test started it or the test already
     * destroyed it; tearDown uses the null to skip a second destroy.
     */
    private ServiceController<TaskWatcherService> service;

    @Before
    public void setUp() {
        // The installs must come before lock, because lock only finds packages already listed as
        // installed apps.
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        install(MAIL);
        install(NEWS);
        Wizard.setupDone();
        lock(MAIL, AuthLevel.LOW);
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Destroying the service stops the monitor, as
            // stoppedServiceStopsTheMonitorAndSavesTheLocks shows, so its real-time polling does
            // not run on into the next test.
            service.destroy();
        }
    }

    @Test
    public void lockedAppBroughtToFrontStartsTheLockScreenForIt() {
        startFromBoot();
        toFront(NEWS);
        // News is not locked, so nothing may start within 1.5 s; Mail coming to the front must
        // then bring a lock screen naming it in the lockedApp extra.
        assertNull(nextLockScreen(1500));
        toFront(MAIL);
        assertEquals(MAIL, nextLockScreen(SOON).getStringExtra("lockedApp"));
    }

    @Test
    public void monitorWaitsForTheLockScreensHandshakeBeforeLookingAgain() {
        startFromBoot();
        toFront(MAIL);
        // After one lock screen the monitor holds off: none comes in the next 1.5 s, though one
        // still comes later within SOON. Once the lock screen's launched event is posted on the
        // security-check bus, the next one follows within 1.5 s.
        assertTrue(nextLockScreen(SOON) != null);
        assertNull(nextLockScreen(1500));
        assertTrue(nextLockScreen(SOON) != null);
        Enrollment.pause(100);
        // what SecurityCheckActivity.onCreate posts
        VVApplication.component.getSecurityCheckBus().post(new SecurityCheckActivityLaunchedEvent());
        assertTrue(nextLockScreen(1500) != null);
    }

    @Test
    public void justUnlockedAppStaysUnlockedWithinItsPeriod() {
        // 60 s of staying unlocked, far longer than the test runs, so only the grace period can
        // account for a missing lock screen.
        keepUnlockedFor(60000L);
        startFromBoot();
        toFront(MAIL);
        assertEquals(MAIL, nextLockScreen(SOON).getStringExtra("lockedApp"));
        VVApplication.component.getGracePeriodTracker().unlockPackage(MAIL); // as the lock screen does
        toFront(NEWS);
        toFront(MAIL);
        // After unlockPackage, leaving Mail for News and coming back within the period must not
        // relock it; 4 s covers ten polls of 0.4 s.
        assertNull(nextLockScreen(4000));
    }

    @Test
    public void screenOffRelocksAndParksTheMonitorAndNoCheckRunsUnderTheKeyguard() {
        keepUnlockedFor(60000L);
        startFromBoot();
        VVApplication.component.getGracePeriodTracker().unlockPackage(MAIL);
        // Screen off relocks even within the 60 s period and parks the monitor, so Mail coming to
        // the front then starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        toFront(MAIL);
        assertNull(nextLockScreen(1500));
        // With the keyguard in restricted input mode, turning the screen on still starts no check;
        // once it is cleared the lock screen for Mail comes, which shows the earlier unlock was
        // dropped.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(nextLockScreen(1500));
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        assertEquals(MAIL, nextLockScreen(SOON).getStringExtra("lockedApp"));
    }

    @Test
    public void dialerIsNotLockedDuringACall() {
        // Besides its launcher filter, the dialer handles ACTION_DIAL, the only thing that sets it
        // apart from Mail and News.
        install(DIALER, Intent.ACTION_DIAL);
        lock(DIALER, AuthLevel.LOW);
        startFromBoot();
        // While a call is off-hook the locked dialer opens without a check; back to idle, with the
        // dialer still in front, its lock screen comes.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        toFront(DIALER);
        assertNull(nextLockScreen(1500));
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(DIALER, nextLockScreen(SOON).getStringExtra("lockedApp"));
    }

    @Test
    public void bootStartsTheServiceOnlyWithProtectionOn() {
        // With protection off the boot broadcast must start no service within 1 s; once it is
        // switched on, startFromBoot asserts the service is asked for.
        VVApplication.component.getProtectionListener().onProtectionChanged(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextService(1000));
        VVApplication.component.getProtectionListener().onProtectionChanged(true);
        startFromBoot();
    }

    @Test
    public void runningServiceShowsItsOngoingNotification() {
        startFromBoot();
        Notification running = shadowOf(service.get()).getLastForegroundNotification();
        // Id and channel as the service posts them; the ongoing flag keeps the notification from
        // being swiped away, and its text is the running string.
        assertEquals(123455, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("applock_notification_channel", running.getChannelId());
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.running), shadowOf(running).getContentText());
    }

    @Test
    public void stoppedServiceStopsTheMonitorAndSavesTheLocks() {
        startFromBoot();
        service.destroy();
        // Clearing the field keeps tearDown from destroying the service a second time.
        service = null;
        // With the service gone, Mail in front starts nothing, and after a reload from the
        // database Mail is still locked, so stopping kept the lock state.
        toFront(MAIL);
        assertNull(nextLockScreen(1500));
        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        repository.reloadFromDatabase();
        assertTrue(repository.getEntry(MAIL).isLockEnabled());
    }

    /** The keep-unlocked period as the advanced settings store it. */
    private static void keepUnlockedFor(long millis) {
        // commit so the value is stored before the service reads it; the preference holds
        // milliseconds, e.g. 60000 for one minute.
        VVApplication.component.getSharedPreferences().edit()
                .putLong(Pref.APP_UNLOCK_PERIOD_IN_MILIS.getValue(), millis).commit();
    }

    /** An installed app with a launcher activity that also handles the given actions. */
    private void install(String pkg, String... actions) {
        // The activity is named after the package, e.g. com.example.mail.Main;
        // addActivityIfNotPresent keeps a repeated install from adding it twice.
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, launcher);
        for (String action : actions) {
            IntentFilter filter = new IntentFilter(action);
            // CATEGORY_DEFAULT is needed because implicit intents such as ACTION_DIAL only resolve
            // to activities whose filter carries it.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        }
    }

    private void lock(String pkg, AuthLevel level) {
        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        // A package missing from the installed list is skipped without error, so lock has no
        // effect on a package not installed before it.
        for (AppLockEntry entry : repository.getInstalledApps(app)) {
            if (entry.packageName.equals(pkg)) {
                repository.setAuthLevel(entry, level);
            }
        }
    }

    /** The system's boot broadcast; the manifest receiver asks for the service, which the host then runs. */
    private void startFromBoot() {
        // Robolectric records a service start without running it, so the intent is taken from the
        // queue and the service is built with it by hand: create, then onStartCommand with flags 0
        // and start id 1.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = nextService(SOON);
        assertEquals(TaskWatcherService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(TaskWatcherService.class, start).create().startCommand(0, 1);
    }

    private Intent nextService(long millis) {
        // Polls every 20 ms until millis of real time have passed, idling the main looper each
        // round so posted work and receivers run; returns the first queued service start, or null.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                return started;
            }
            Enrollment.pause(20);
        }
        return null;
    }

    /** What the host's usage stats report when the package's activity comes to the front. */
    private void toFront(String pkg) {
        Enrollment.pause(5); // one app after another, at distinct times
        long now = System.currentTimeMillis();
        // The same now stamps both the daily usage stats, covering the last second, and the
        // MOVE_TO_FOREGROUND event, so both report pkg as used at that moment.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 1000)
                        .setLastTimeStamp(now).setLastTimeUsed(now).build());
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, now,
                UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** The next SecurityCheckActivity started within the time, or null. */
    private Intent nextLockScreen(long millis) {
        // Started activities other than SecurityCheckActivity are taken off the queue and dropped,
        // so a later call cannot see them; null means the whole time passed without a lock screen.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(SecurityCheckActivity.class.getName())) {
                return started;
            }
            Enrollment.pause(20);
        }
        return null;
    }
}
