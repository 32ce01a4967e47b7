/*
 * Robolectric tests of the My Lock screen in MainActivity: switching the alternative unlock from
 * PIN to password, and redoing the enrollment with a new phrase and face. setUp takes a finished
 * setup through the app's start to MainActivity and returns its controller with its opening dialog
 * dismissed and its started-activity queue cleared. Each test then drives the real screens,
 * building ChangeAltActivity or ReEnrollUserActivity from the intent MainActivity started and
 * clicking through them, with Wizard.idle after each step so queued work runs. Results are read
 * back from the repository, the stored enrollment file and the preferences.
 */
package com.veldenia.tsapplock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.users.ChangeAltActivity;
import com.veldenia.tsapplock.ui.users.ReEnrollUserActivity;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.video.CameraPreview;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.preference.Pref;
import com.veldenia.vvlock.ui.widget.UnlockView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sensory.AppLockRepository;
import sensory.BaseSessionConfig;
import sensory.FileUtils;
import sensory.ReenrollPhraseFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Lock: changing the alternative unlock and redoing the enrollment, after a real setup. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h1000dp")
public class MyLockTest {

    /** The wizard with a real enrollment and PIN 1234, the finish; then the app opened again. */
    private static ActivityController<MainActivity> setUp() {
        Wizard.setupDone();
        Activity launched = StartProgram.launch();
        ShadowActivity start = shadowOf(launched);
        // The launched screen starts MainActivity by itself, so the test waits for that start and
        // builds MainActivity from the very same intent.
        Enrollment.waitFor(() -> start.peekNextStartedActivity() != null);
        Intent next = start.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launched screen is taken down before MainActivity is set up, as the system would
        // once it has finished.
        leave(launched);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        Wizard.idle();
        // Opening MainActivity shows a dialog, dismissed so the tests act on My Lock itself;
        // clearing the queue leaves only the starts the tests cause.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }

    /** A finishing screen goes away as the system takes it down. */
    private static void leave(Activity activity) {
        // Pause, stop and destroy in the platform's order, then an idle so work posted during
        // destruction runs before the test checks results.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        Wizard.idle();
    }

    @Test
    public void changedUnlockIsStoredOnTheUserForTheFallback() {
        MainActivity main = setUp().get();
        Spinner methods = main.findViewById(R.id.my_lock_alternate_unlock_spinner);
        // The setup left PIN as the alternative unlock.
        assertEquals(UnlockView.LoginType.PIN, methods.getSelectedItem());
        long now = SystemClock.uptimeMillis();
        // A touch reaches the spinner before its selection changes, as when a user opens it; the
        // position of PASS is looked up in the adapter rather than assumed.
        methods.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        methods.setSelection(((ArrayAdapter) methods.getAdapter()).getPosition(UnlockView.LoginType.PASS));
        Wizard.idle();
        // The new selection starts ChangeAltActivity, which is built here from that intent.
        Intent change = shadowOf(main).getNextStartedActivity();
        ActivityController<ChangeAltActivity> controller = Robolectric.buildActivity(ChangeAltActivity.class, change).setup();
        ChangeAltActivity activity = controller.get();
        PINPatternFragment page = (PINPatternFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // a shown password stays a text field
        page.altUnlocker.findViewById(R.id.show_hide_switch).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, page.altUnlocker.getPasswordFieldEt().getInputType() & InputType.TYPE_MASK_CLASS);
        // Three submissions: the first sets opensesame, the second differs only in case and is
        // refused with the err_password toast, and the third matches so the screen finishes;
        // before each one the screen must still be open.
        for (String secret : new String[] {"opensesame", "opensesamE", "opensesame"}) {
            assertFalse(activity.isFinishing());
            page.altUnlocker.getPasswordFieldEt().setText(secret);
            page.getView().findViewById(R.id.accept_fab).performClick();
            Wizard.idle();
        }
        assertEquals(activity.getString(R.string.err_password), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        // Reloaded so the user is read from the database: the password is stored, the PIN flag is
        // off and the pattern is cleared.
        repository.reloadFromDatabase();
        User user = repository.getCurrentUser();
        assertFalse(user.isPin());
        assertEquals("opensesame", user.getPassword());
        assertNull(user.getPattern());
    }

    /** The enrollment as the app stores it. */
    private static byte[] enrollment() throws Exception {
        // The raw bytes of the enrollments file in the secure dir, compared whole before and after
        // a redo.
        return FileUtils.readFile(new File(BaseSessionConfig.getTrulySecureDir(RuntimeEnvironment.getApplication()), "enrollments"));
    }

    /** "Redo enrollment" on My Lock: the main screen goes to the back, the redo screen opens and a phrase is picked. */
    private static ReEnrollUserActivity redo(ActivityController<MainActivity> main, int phrase) {
        main.get().findViewById(R.id.my_lock_redo_enrollment_tv).performClick();
        // MainActivity starts the redo for a result; it is paused before the redo is created and
        // stopped after, the order the platform uses when one screen covers another.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        main.pause();
        ReEnrollUserActivity redo = Robolectric.buildActivity(ReEnrollUserActivity.class, intent).setup().get();
        main.stop();
        Wizard.idle();
        View page = redo.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // phrase picks the first or second phrase item and must be 1 or 2; any other value falls
        // outside the two-element array and throws.
        page.findViewById(new int[] {R.id.unlock_phrase_item_1, R.id.unlock_phrase_item_2}[phrase - 1]).performClick();
        Wizard.idle();
        page.findViewById(R.id.accept_fab).performClick();
        Wizard.idle();
        return redo;
    }

    @Test
    public void redoWithAnotherFaceLeavesANewEnrollment() throws Exception {
        ActivityController<MainActivity> main = setUp();
        byte[] before = enrollment();
        Enrollment.speak(3);
        ReEnrollUserActivity redo = redo(main, 2);
        CameraPreview preview = redo.findViewById(R.id.camera_view);
        // A frame of the face is taken from the preview and flipped upside down before being
        // shown, so the redo sees a different face from the one enrolled at setup.
        byte[] face = Enrollment.face(preview);
        int width = preview.getCamera().getParameters().getPreviewSize().width;
        byte[] upsideDown = face.clone();
        // The first two thirds of the buffer are treated as rows of width bytes and reversed in
        // order, columns kept: with width 4 and 12 bytes there, i = 0 reads index 12 - 4 + 0 = 8,
        // the start of the last row. The last third stays as it was.
        for (int i = 0; i < face.length * 2 / 3; i++) {
            upsideDown[i] = face[face.length * 2 / 3 - width * (i / width + 1) + i % width];
        }
        Enrollment.show(redo, preview, upsideDown);
        // Finishing with RESULT_OK marks a completed redo; the stored enrollment must then differ
        // and the alternative phrase become phrase_2.
        assertTrue(redo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(redo).getResultCode());
        leave(redo);

        assertFalse(Arrays.equals(before, enrollment()));
        assertEquals(redo.getString(R.string.phrase_2), VVApplication.component.getSharedPreferences()
                .getString(Pref.ALT_UNLOCK_PHRASE.getValue(), null));
    }

    @Test
    public void leavingARedoEarlyKeepsTheOldEnrollment() throws Exception {
        ActivityController<MainActivity> main = setUp();
        byte[] before = enrollment();
        ReEnrollUserActivity redo = redo(main, 2);
        Enrollment.waitFor(() -> ((CameraPreview) redo.findViewById(R.id.camera_view)).getCamera() != null);
        // With the camera open the redo is under way and the enrollments file is absent from the
        // secure dir; leaving at this point must bring the same bytes back and keep phrase_1.
        assertFalse(new File(BaseSessionConfig.getTrulySecureDir(redo), "enrollments").exists());
        leave(redo);
        // MainActivity returns to the front once the redo is gone, as the platform would show it
        // again.
        main.restart().resume();
        Wizard.idle();

        assertArrayEquals(before, enrollment());
        assertEquals(redo.getString(R.string.phrase_1), VVApplication.component.getSharedPreferences()
                .getString(Pref.ALT_UNLOCK_PHRASE.getValue(), null));
    }

    @Test
    public void redoHearingNothingTimesOutAndRetryReturnsToThePhrasePage() {
        ActivityController<MainActivity> main = setUp();
        Enrollment.speak(0);
        ReEnrollUserActivity redo = redo(main, 1);
        Enrollment.finish(redo, false);

        // Hearing nothing, the redo times out and shows this dialog with dialog_back on its
        // negative button; the positive one retries, keeping the redo open and returning it to
        // ReenrollPhraseFragment.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(redo.getString(R.string.dialog_back), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wizard.idle();
        assertFalse(redo.isFinishing());
        assertTrue(redo.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReenrollPhraseFragment);
    }
}
