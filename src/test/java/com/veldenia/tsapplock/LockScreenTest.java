/*
 * Robolectric tests of the lock screen, each starting from a finished wizard setup. Lock screens
 * come from two paths. openAppsLockScreen starts MainActivity, which locks itself by starting
 * SecurityCheckActivity. lockScreenFor registers a fake launchable app, sets its level in
 * AppLockRepository and has the security check gate launch the screen. show feeds synthetic face
 * frames into the camera preview callback until a condition holds. altButton switches to the PIN
 * fallback fragment, enter types a secret into it, and assertUnlocked checks finishing, the
 * success toast and the grace period tracker.
 */
package com.veldenia.tsapplock;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.security.SecurityCheckActivity;
import com.veldenia.video.CameraPreview;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.preference.Pref;
import com.veldenia.vvlock.ui.widget.AlternativeUnlockView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sensory.AppLockEntry;
import sensory.AppLockRepository;
import sensory.UnlockFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen: face unlock, the PIN fallback and adaptive enrollment. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LockScreenTest {
    /**
     * Package name of the fake app set up by lockScreenFor; assertUnlocked also checks it in the
     * grace period tracker.
     */
    private static final String MAIL = "com.example.mail";
    /** A face moving a little from side to side. */
    private static final double[] MOVING = {-0.01, 0.01};
    /**
     * Read in setUp after Wizard.setupDone has run.
     */
    private Application app;

    /** From the first start: the wizard with a real enrollment, PIN 1234 and the permissions. */
    @Before
    public void setUp() {
        Wizard.setupDone();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the app; it locks itself behind the lock screen, which this builds. */
    private SecurityCheckActivity openAppsLockScreen() {
        // setup runs the activity through create, start and resume, during which the app requests
        // its own lock screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        Wizard.idle();
        // Robolectric records activity starts without launching them, so the recorded intent is
        // used to build the lock screen for real.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityCheckActivity.class.getName(), lock.getComponent().getClassName());
        return Robolectric.buildActivity(SecurityCheckActivity.class, lock).setup().get();
    }

    /** An installed app locked at the level; the lock screen that the monitor starts when it comes to the front. */
    private SecurityCheckActivity lockScreenFor(String pkg, AuthLevel level) {
        // A launcher activity and filter make the package count as an installed, launchable app.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // A blue ColorDrawable icon lets a test recognise this app's icon on the lock screen
        // through target_ico.
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        // Sets the level on every listed entry with a matching package; if the package is not
        // listed, no level is set.
        for (AppLockEntry entry : repository.getInstalledApps(app)) {
            if (entry.packageName.equals(pkg)) {
                repository.setAuthLevel(entry, level);
            }
        }
        // checkAndLaunch must report that it launched; the intent it started then becomes the lock
        // screen.
        assertTrue(VVApplication.component.getSecurityCheckGate().checkAndLaunch(app, pkg, true));
        return Robolectric.buildActivity(SecurityCheckActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Shows the camera frames of the face (oval scale, shifts taken in turn) until the condition holds. */
    private static void show(SecurityCheckActivity screen, double scale, double[] shifts, BooleanSupplier until) {
        CameraPreview preview = screen.findViewById(R.id.camera_view);
        byte[][] frames = new byte[shifts.length][];
        // One frame is built per shift up front, so the wait loop only replays them.
        for (int i = 0; i < shifts.length; i++) {
            frames[i] = Enrollment.face(preview, scale, shifts[i]);
        }
        // A one-element array lets the lambda advance the frame index; the modulo cycles through
        // the frames, so with two shifts they go 0, 1, 0, 1.
        int[] shown = {0};
        Enrollment.waitFor(() -> {
            // Frames are sent only once the preview has opened its camera; until then each round
            // just checks the condition.
            if (preview.getCamera() != null) {
                shadowOf(preview.getCamera()).invokePreviewCallback(frames[shown[0]++ % frames.length]);
            }
            // The condition's result goes back to Enrollment.waitFor, which decides when feeding
            // stops.
            return until.getAsBoolean();
        });
    }

    private static UnlockFragment fallback(SecurityCheckActivity screen) {
        // Null until the fallback fragment is added under the tag UnlockFragment, so callers check
        // for null first.
        return (UnlockFragment) screen.getSupportFragmentManager().findFragmentByTag("UnlockFragment");
    }

    /** The alternative unlock button ends the face session; the fallback shows. */
    private static void altButton(SecurityCheckActivity screen) {
        // The button is tapped only once it is shown.
        Enrollment.waitFor(() -> screen.findViewById(R.id.external_authenticator_btn).isShown());
        screen.findViewById(R.id.external_authenticator_btn).performClick();
        // Waits for both the fragment and its view, because enter reads views from it.
        Enrollment.waitFor(() -> fallback(screen) != null && fallback(screen).getView() != null);
    }

    /** Types the secret into the fallback and presses its accept button. */
    private static void enter(SecurityCheckActivity screen, String secret) {
        View view = fallback(screen).getView();
        ((AlternativeUnlockView) view.findViewById(R.id.alt_unlock_frag_view)).getPasswordFieldEt().setText(secret);
        // alt_fab submits the typed secret; Wizard.idle then lets the result take effect.
        view.findViewById(R.id.alt_fab).performClick();
        Wizard.idle();
    }

    private void assertUnlocked(SecurityCheckActivity screen, String pkg) {
        // Unlocking finishes the screen, shows the generic success toast and starts the grace
        // period, so the package is not relocked right away.
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.user_authenticated_without_name), ShadowToast.getTextOfLatestToast());
        assertFalse(VVApplication.component.getGracePeriodTracker().shouldRelock(pkg));
    }

    @Test
    public void enrolledFaceUnlocksAndAnotherDoesNot() {
        SecurityCheckActivity screen = openAppsLockScreen();
        // A face drawn at scale 1.3 is not accepted; feeding stops once the fallback appears.
        show(screen, 1.3, new double[] {0}, () -> fallback(screen) != null);
        assertFalse(screen.isFinishing());
        assertTrue(VVApplication.component.getGracePeriodTracker().shouldRelock(app.getPackageName()));
        // Back on a locked screen sends the user to the home screen and finishes the lock screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());

        SecurityCheckActivity again = openAppsLockScreen();
        // On a fresh lock screen, the face at scale 1 unlocks.
        show(again, 1, new double[] {0}, again::isFinishing);
        assertUnlocked(again, app.getPackageName());
        // Unlocking starts the locked app's main activity again.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fallbackRefusesWrongPinsThenGoesHomeDialsEmergencyAndRightPinUnlocks() {
        SecurityCheckActivity screen = openAppsLockScreen();
        altButton(screen);
        // The emergency button starts the system emergency dialer action.
        fallback(screen).getView().findViewById(R.id.emergency_button).performClick();
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(app).getNextStartedActivity().getAction());
        // Three wrong PINs leave the screen open; the fourth fails it.
        for (int i = 0; i < 3; i++) {
            enter(screen, "0000");
            assertFalse(screen.isFinishing());
        }
        enter(screen, "0000");
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
        // The failure also sends the user to the home screen.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        SecurityCheckActivity again = openAppsLockScreen();
        altButton(again);
        enter(again, "1234");
        assertUnlocked(again, app.getPackageName());
    }

    @Test
    public void aDeniedCameraFailsTheLockScreen() {
        // Both permissions are denied before the screen asks for them.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SecurityCheckActivity screen = openAppsLockScreen();
        // Denying the screen's permission request makes it fail and finish.
        Enrollment.answerPermissions(screen, PackageManager.PERMISSION_DENIED);
        Enrollment.waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fallbackUnlockAfterAnUnknownFaceAdaptsTheEnrollment() {
        // The fake mail app is locked at the LOW level.
        SecurityCheckActivity screen = lockScreenFor(MAIL, AuthLevel.LOW);
        int shots = EnrollmentLibraryTest.shots().size();
        // The target icon shows the fake app's blue ColorDrawable icon.
        assertTrue(((ImageView) screen.findViewById(R.id.target_ico)).getDrawable() instanceof ColorDrawable);
        // Feeds the unaccepted face for about two seconds of wall-clock time before switching to
        // the PIN.
        long end = System.currentTimeMillis() + 2000;
        show(screen, 1.3, new double[] {0}, () -> System.currentTimeMillis() > end);
        altButton(screen);
        enter(screen, "1234");

        assertUnlocked(screen, MAIL);
        assertEquals(1, VVApplication.component.getIntValue());
        // The fallback unlock added one enhanced shot to the enrollment.
        assertEquals(shots + 1, EnrollmentLibraryTest.shots().size());
        // The notification with id 123455 carries the new-shot message as its big text.
        Notification shot = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(123455);
        assertEquals(app.getString(R.string.dialog_new_enroll_shot_msg), shadowOf(shot).getBigText());
        // The first toast shown, read through its custom view, mentions the adaptation.
        assertTrue(StartProgram.shownTexts(shadowOf(app).getShownToasts().get(0).getView())
                .contains(app.getString(R.string.enroll_adapted_toast)));
        // the app opened: its own lock screen comes in front and goes, the main screen resumes
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        Wizard.idle();
        // On resume, the main screen shows a dialog about the new shot.
        assertTrue(StartProgram.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.dialog_new_enroll_shot)));
        // the library lists the new shot after the main image and the earlier ones
        assertEquals(1 + shots + 1, EnrollmentLibraryTest.library(main, 0).list.getAdapter().getItemCount());
    }

    @Test
    public void motionLivenessNeedsAMovingFaceAndMediumLevelAlsoThePhrase() {
        // the advanced settings' motion liveness switch
        VVApplication.component.getSharedPreferences().edit().putBoolean(Pref.LIVENESS_MOTION.getValue(), true).commit();
        SecurityCheckActivity still = openAppsLockScreen();
        // A still face, with a single zero shift, is refused and the fallback appears.
        show(still, 1, new double[] {0}, () -> fallback(still) != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(still); // the user turns away
        // Pausing finishes the lock screen.
        assertTrue(still.isFinishing());
        SecurityCheckActivity moving = openAppsLockScreen();
        // The alternating shifts of MOVING pass the motion check.
        show(moving, 1, MOVING, moving::isFinishing);
        assertUnlocked(moving, app.getPackageName());

        SecurityCheckActivity faceOnly = lockScreenFor(MAIL, AuthLevel.MEDIUM);
        show(faceOnly, 1, MOVING, () -> fallback(faceOnly) != null);
        // At MEDIUM, a moving face alone does not unlock.
        assertFalse(faceOnly.isFinishing());
        // Once the phrase is given through Enrollment.speak, the next MEDIUM screen unlocks with
        // the same moving face.
        Enrollment.speak(1);
        SecurityCheckActivity faceAndPhrase = lockScreenFor(MAIL, AuthLevel.MEDIUM);
        show(faceAndPhrase, 1, MOVING, faceAndPhrase::isFinishing);
        assertUnlocked(faceAndPhrase, MAIL);
    }
}
