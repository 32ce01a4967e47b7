/*
 * Robolectric tests of the wizard's enrollment step and what it leaves behind. One test runs a
 * full enrollment through the shared Wizard helpers. It then checks the next wizard fragment, that
 * the stored enrollments file does not show the user name in plain text, that EnrollmentRequest
 * reads the file back, and which media were copied. The others cover a failed enrollment and its
 * retry dialog, a late result broadcast reaching a destroyed activity, and removal of the
 * permission fragment tagged perms.
 */
package com.veldenia.tsapplock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.smma.session.ExitReason;

import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.vvlock.model.MediaType;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import sensory.AppUtils;
import sensory.BaseSessionConfig;
import sensory.EnrollmentRequest;
import sensory.FileUtils;
import sensory.GetReadyWizardFragment;
import sensory.MultiEnroller;
import sensory.SessionHolder;
import sensory.VoiceSessionHolder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wizard enrolls face and voice through the recognizer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EnrollmentTest {

    @Test
    public void faceAndPhraseEnrollAndMoveToTheAlternativeUnlock() throws Exception {
        // Reaches the get-ready step, then enrolls from it through the Wizard helpers.
        StartActivity activity = Wizard.enroll(Wizard.toGetReady());

        // After enrollment the wizard moves on to choosing a PIN or pattern.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof PINPatternFragment);
        // stored encrypted, and read back through the app's own request
        File stored = new File(BaseSessionConfig.getTrulySecureDir(activity), "enrollments");
        // Decoded as UTF-8, the file's bytes must not contain the user name, so a plain-text store
        // would fail here.
        assertFalse(new String(FileUtils.readFile(stored), "UTF-8").contains("default"));
        // Reading the file back through EnrollmentRequest proves it decodes to the expected state.
        MultiEnroller enroller = new EnrollmentRequest(activity).buildEnrollmentState();
        // Exactly one user, named default.
        assertArrayEquals(new String[] {"default"}, enroller.getUsers());
        assertTrue(enroller.isModeEnrolled(3));
        // For the arguments 1 and default, the enrollment lists three files, matching the three
        // audio copies checked below.
        assertEquals(3, enroller.getEnrollmentFilenames(1, "default").length);
        // the first photo and the recordings copied for the user
        assertEquals(Arrays.asList("photo_1.jpg"), Arrays.asList(activity.enrollImageManager.mediaDir(MediaType.PHOTOS).list()));
        assertEquals(3, activity.enrollImageManager.mediaDir(MediaType.AUDIO).list().length);
    }

    @Test
    public void nothingSeenOrHeardTimesOutAndRetryReturnsToGetReady() {
        StartActivity activity = Wizard.toEnrollment();
        Enrollment.finish(activity, false);

        // A failed enrollment shows a dialog whose negative button reads back and whose positive
        // button retries.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_back), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the retry's posted fragment transaction so the fragment list reflects it.
        shadowOf(getMainLooper()).idle();
        // Retry returns to the get-ready step.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof GetReadyWizardFragment);
        // The failed attempt wrote no enrollments file.
        assertFalse(new File(BaseSessionConfig.getTrulySecureDir(activity), "enrollments").exists());
    }

    @Test
    public void anEnrollmentLeftBeforeItsResultIsLetGo() {
        StartActivity activity = Wizard.toEnrollment();
        // Drives the activity through pause, stop and destroy directly, as if the user left
        // mid-enrollment.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        // Counts the dialogs shown so far, so only those shown after the late result are checked.
        int shown = ShadowDialog.getShownDialogs().size();

        // A timed-out voice result built against the destroyed activity's request and sent under
        // its config's broadcast name, as a real result would arrive.
        VoiceSessionHolder late = new VoiceSessionHolder(new EnrollmentRequest(activity));
        late.exitReason = ExitReason.TimedOut;
        // sendBroadcastSync delivers to registered receivers before returning, so any dialog they
        // show is recorded by the time the loop runs.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                new Intent(late.config.getBroadcastName()).putExtra(SessionHolder.KEY, late));
        // A screen of an earlier test may still listen for enrollments; the destroyed one must not answer.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNotSame(activity, AppUtils.getActivity(dialog.getContext()));
        }
    }

    @Test
    public void thePermissionPromptGoesOnceAnswered() {
        StartActivity activity = Wizard.toGetReady();
        // Tapping enroll raises the permission request.
        Wizard.click(activity, R.id.get_ready_enroll_tv);
        Enrollment.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        // Runs posted work so the fragment removal completes.
        Wizard.idle();
        // The fragment tagged perms must be gone once permissions are granted.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("perms"));
    }
}
