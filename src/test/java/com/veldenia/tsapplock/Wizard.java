package com.veldenia.tsapplock;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.tsapplock.ui.activities.GdprActivity;
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the setup wizard through its real pages as a user does: from the first start over the
 * welcome page, the unlock phrase and get-ready to the enrollment page ({@link #toEnrollment});
 * after the enrollment over the alternative unlock and the permission pages to the finish
 * ({@link #fromAltUnlock}). {@link #enroll} enrolls for real ({@link Enrollment}), {@link #setupDone}
 * walks it all.
 */
public final class Wizard {

    private Wizard() {
    }

    /** First start: the welcome page. As on a device, usage access is not granted yet. */
    public static StartActivity start() {
        StartActivity activity = (StartActivity) StartProgram.launch();
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        return activity;
    }

    /** Start to the enrollment page: welcome, preset phrase 1, get ready, camera and microphone allowed. */
    public static StartActivity toEnrollment() {
        StartActivity activity = toGetReady();
        openEnrollment(activity);
        return activity;
    }

    /** Start to the get-ready page: welcome, preset phrase 1. */
    public static StartActivity toGetReady() {
        StartActivity activity = start();
        welcome(activity);
        choosePhrase(activity, 1);
        return activity;
    }

    /** From the get-ready page: the user allows camera and microphone and opens the enrollment. */
    private static void openEnrollment(StartActivity activity) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(activity, R.id.get_ready_enroll_tv);
    }

    /**
     * From the get-ready page: the user opens the enrollment and enrolls face and phrase
     * ({@link Enrollment}); the wizard goes on to the alternative unlock.
     */
    public static StartActivity enroll(StartActivity activity) {
        Enrollment.speak(3);
        openEnrollment(activity);
        Enrollment.finish(activity, true);
        return activity;
    }

    /**
     * A finished setup as a user makes it: the whole wizard with a real enrollment. The wizard is closed
     * and the host's record of what it started is cleared; returns the main screen's intent that its
     * finish started.
     */
    public static Intent setupDone() {
        StartActivity activity = toGetReady();
        enroll(activity);
        fromAltUnlock(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        Intent main = host.getNextStartedActivity();
        host.clearNextStartedActivities();
        host.clearStartedServices();
        idle();
        return main;
    }

    /** From the alternative unlock on: PIN 1234, both permissions, finish. */
    public static void fromAltUnlock(StartActivity activity) {
        altUnlock(activity, 1, "1234", "1234");
        grantUsageAccess(activity);
        grantOverlay(activity);
        finish(activity);
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The page the wizard shows. */
    public static Fragment page(StartActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static View view(StartActivity activity, int id) {
        return page(activity).getView().findViewById(id);
    }

    public static void click(StartActivity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    /** Welcome: ticks "agree", answers the consent screen; returns that screen. */
    public static Activity consent(StartActivity activity, boolean agree) {
        click(activity, R.id.agree_terms_chfl);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        GdprActivity gdpr = Robolectric.buildActivity(GdprActivity.class, request.intent).setup().get();
        gdpr.findViewById(agree ? R.id.gdpr_agree : R.id.gdpr_decline).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(gdpr).getResultCode(), shadowOf(gdpr).getResultIntent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return gdpr;
    }

    public static void welcome(StartActivity activity) {
        consent(activity, true);
        click(activity, R.id.start_wizard);
    }

    /** Picks preset phrase 1..3 and goes on. */
    public static void choosePhrase(StartActivity activity, int item) {
        int[] ids = {R.id.unlock_phrase_item_1, R.id.unlock_phrase_item_2, R.id.unlock_phrase_item_3};
        click(activity, ids[item - 1]);
        click(activity, R.id.accept_fab);
    }

    /** Chooses PIN (list position 1) or password (2) and enters two secrets, each accepted. */
    public static void altUnlock(StartActivity activity, int method, String first, String second) {
        PINPatternFragment page = (PINPatternFragment) page(activity);
        ListView list = (ListView) view(activity, R.id.auth_mtd_select);
        list.performItemClick(list.getChildAt(method), method, method);
        for (String secret : new String[] {first, second}) {
            page.altUnlocker.getPasswordFieldEt().setText(secret);
            click(activity, R.id.accept_fab);
        }
    }

    /** Usage-access page: the user opens the settings, grants, comes back and goes on. */
    public static void grantUsageAccess(StartActivity activity) {
        click(activity, R.id.go_to_android_settings);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        back(activity);
        click(activity, R.id.accept_fab);
    }

    /** Overlay page: the same for drawing over other apps. */
    public static void grantOverlay(StartActivity activity) {
        click(activity, R.id.go_to_android_settings);
        ShadowSettings.setCanDrawOverlays(true);
        back(activity);
        click(activity, R.id.accept_fab);
    }

    /** The app's usage-access mode, as the system settings set it. */
    public static void setUsageAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** The user comes back to the wizard from another screen. */
    public static void back(StartActivity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** Waits for the finish's background work, after which the wizard closes. */
    public static void finish(StartActivity activity) {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
            Enrollment.pause(50);
        }
        idle();
    }
}
