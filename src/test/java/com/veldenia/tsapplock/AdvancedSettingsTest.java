package com.veldenia.tsapplock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.veldenia.smma.view.TransparentFrameView.FrameTransparency;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;
import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;
import com.veldenia.tsapplock.ui.widget.SnappyRecyclerView;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.preference.Pref;

import java.io.File;
import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import sensory.AppLockEntry;
import sensory.AppLockRepository;
import com.veldenia.vvlock.model.AuthLevel;
import sensory.AuthenticationRequest;
import sensory.DefaultPreferences;
import sensory.GracePeriodTracker;
import sensory.PreferenceDefaults;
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
     * Setup as StartActivity.finishSetup leaves it, through the same calls: the user, the default
     * settings, FIRST_START off, protection on, AppLock itself locked, and the enrollment dir MainActivity checks.
     */
    static void setupDone() {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        repository.setCurrentUser(new User());
        SharedPreferences.Editor editor = app.getSharedPreferences(DefaultPreferences.getName(app), Context.MODE_PRIVATE).edit();
        PreferenceDefaults.putDefaults(editor);
        editor.putBoolean(Pref.FIRST_START.getValue(), false).apply();
        VVApplication.component.getProtectionListener().onProtectionChanged(true);
        repository.setAuthLevel(repository.getAppForThisPackage(app), AuthLevel.getDefault());
        repository.saveToDatabase();
        new File(VVApplication.component.getEnrollDir(), "default").mkdirs();
    }

    /** Starts the program and follows it to the main screen. */
    static MainActivity startMain() {
        Activity start = StartProgram.launch();
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Picks "Advanced settings" in the drawer. */
    static AdvancedSettingsFragment openAdvancedSettings(MainActivity main) {
        ListView menu = (ListView) main.findViewById(R.id.menu_items);
        for (int i = 0; i < menu.getCount(); i++) {
            if (main.getString(R.string.title_advanced_settings).equals(String.valueOf(menu.getItemAtPosition(i)))) {
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdvancedSettingsFragment) {
                return (AdvancedSettingsFragment) f;
            }
        }
        throw new AssertionError("no advanced settings");
    }

    /** The request the lock screen builds for AppLock itself, as the watcher launches it. */
    static AuthenticationRequest lockScreenRequest() {
        Context app = RuntimeEnvironment.getApplication();
        new SecurityActivityLauncher().launchSecurityActivity(app, app.getPackageName(), Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity lock = Robolectric.buildActivity(SecurityCheckActivity.class, intent).create().get();
        return lock.getIntent().getParcelableExtra(AuthenticationRequest.KEY);
    }

    @Test
    public void keepUnlockedPeriodAndFaceVisibilityReachTheLockChecks() {
        setupDone();
        MainActivity main = startMain();
        AdvancedSettingsFragment fragment = openAdvancedSettings(main);

        // the user swipes the minutes picker three places on; it snaps to 3 min
        SnappyRecyclerView picker = fragment.keepUnlockRecycler;
        picker.smoothScrollBy(picker.getChildAt(0).getWidth() * 3, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(180000L, VVApplication.component.getSharedPreferences()
                .getLong(Pref.APP_UNLOCK_PERIOD_IN_MILIS.getValue(), 0L));
        String self = main.getPackageName();
        AppLockEntry entry = VVApplication.component.getAppLockRepository().getEntry(self);
        GracePeriodTracker tracker = VVApplication.component.getGracePeriodTracker();
        entry.lastUnlockTime = Instant.now().toEpochMilli() - 120000L;
        assertFalse(tracker.shouldRelock(self));
        entry.lastUnlockTime = Instant.now().toEpochMilli() - 240000L;
        assertTrue(tracker.shouldRelock(self));

        main.findViewById(R.id.face_vis_cross_chbx).performClick();
        assertEquals(FrameTransparency.HIDDEN, lockScreenRequest().getFrameTransparency());
    }
}
