/*
 * Drives the setup wizard under Robolectric, one test per page or branch: consent, choosing a
 * preset or custom unlock phrase, the get-ready guide video, the alternative unlock, the two
 * permission pages, finishing, and resuming after a stop. Each test gets a StartActivity from the
 * Wizard helpers and advances it page by page. Progress is checked through Wizard.page, which
 * gives the current fragment, and through the state in the activity's wizardFlowManager. The full
 * walk to the end also checks what finishing leaves behind: started activities and services,
 * shared preferences and the lock repository.
 */
package com.veldenia.tsapplock;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.tsapplock.managers.WizardFlowManager.ViewEnrollGuideStatus;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView;
import com.veldenia.tsapplock.ui.wizard.DisplayOverOtherAppsSetupFragment;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.tsapplock.ui.wizard.UserStatsSetupFragment;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.model.UserMedia.AudioState;
import com.veldenia.vvlock.preference.Pref;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sensory.AppLockRepository;
import sensory.ChoosePhraseBinding;
import sensory.ChoosePhraseFragment;
import sensory.GetReadyBinding;
import sensory.GetReadyWizardFragment;
import sensory.RecognitionEnrollFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The setup wizard's pages, walked from the program's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WizardTest {

    /**
     * Reads the binding stored on the current page's root view under the dataBinding tag id, where
     * ViewDataBinding.setRootTag puts it; T is taken from the assignment, so asking for the wrong
     * binding type fails with a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T> T binding(StartActivity activity) {
        return (T) Wizard.page(activity).getView().getTag(com.android.databinding.library.R.id.dataBinding);
    }

    @Test
    public void welcomeAsksConsentThenStarts() {
        StartActivity activity = Wizard.start();
        // Accepting consent must leave the activity that Wizard.consent returns finishing, with
        // the welcome page's start button on screen.
        assertTrue(Wizard.consent(activity, true).isFinishing());
        assertTrue(Wizard.view(activity, R.id.start_wizard).isShown());
        Wizard.click(activity, R.id.start_wizard);
        assertTrue(Wizard.page(activity) instanceof ChoosePhraseFragment);
    }

    @Test
    public void decliningConsentClosesTheWizard() {
        StartActivity activity = Wizard.start();
        Wizard.consent(activity, false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presetPhrasePlaysItsSampleAndGoesOn() {
        // Every media source reports a 2000 ms duration and no preparation delay, so idling the
        // looper for 3 s below lets the sample end and the item's state return to STOPPED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        StartActivity activity = Wizard.start();
        Wizard.welcome(activity);
        UnlockPhraseItemView item = (UnlockPhraseItemView) Wizard.view(activity, R.id.unlock_phrase_item_3);
        // The click goes to the container around the sound icon, not to the icon itself.
        View play = (View) item.findViewById(R.id.choose_phrase_sound_iv).getParent();
        play.performClick();
        assertEquals(AudioState.PLAYING, item.getVoiceRecord().audioState);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(AudioState.STOPPED, item.getVoiceRecord().audioState);

        Wizard.choosePhrase(activity, 3);
        assertTrue(Wizard.page(activity) instanceof GetReadyWizardFragment);
        assertEquals(activity.getString(R.string.phrase_3), activity.wizardFlowManager.unlockPhraseManager.getUnlockPhrase());
    }

    @Test
    public void customPhraseIsFilteredAndABlankOneDoesNotAdvance() {
        StartActivity activity = Wizard.start();
        Wizard.welcome(activity);
        ChoosePhraseBinding binding = binding(activity);
        binding.titleView.performClick();
        EditText input = binding.phraseInput;
        // A phrase of spaces only, submitted by the editor action, must leave the wizard on the
        // choose-phrase page.
        input.setText("   ");
        input.onEditorAction(0);
        assertTrue(Wizard.page(activity) instanceof ChoosePhraseFragment);

        // The text arrives in three pieces; since the stored phrase comes out as "open sesame",
        // the appended piece holding the surrogate pair is dropped whole, its x included, while
        // the other two pieces are kept.
        input.setText("open ");
        input.append("\uD83D\uDE00 x");
        input.append("sesame");
        input.onEditorAction(0);
        assertTrue(Wizard.page(activity) instanceof GetReadyWizardFragment);
        assertEquals("open sesame", activity.wizardFlowManager.unlockPhraseManager.getUnlockPhrase());
        assertTrue(activity.wizardFlowManager.unlockPhraseManager.isCustomUnlockPhrase());
    }

    @Test
    public void getReadyPlaysTheGuideAndMovesToEnrollment() {
        StartActivity activity = Wizard.start();
        Wizard.welcome(activity);
        Wizard.choosePhrase(activity, 1);
        // The guide page's body text must be among the texts shown on screen.
        assertTrue(StartProgram.shownTexts(activity).contains(activity.getString(R.string.get_ready_body)));
        GetReadyBinding binding = binding(activity);
        VideoView video = binding.videoView;
        Wizard.click(activity, R.id.get_ready_body_tv);
        assertTrue(video.isShown() && video.isPlaying());
        binding.fab.performClick();
        assertFalse(video.isPlaying());
        ReflectionHelpers.setField(video, "mCanSeekForward", true); // the prepared file is seekable
        // Clicking the bottom image seeks the video; the check expects position 15000 ms.
        binding.bottomImageView.performClick();
        assertEquals(15000, video.getCurrentPosition());

        // The completion listener is called by hand; completion must show the final frame and set
        // the enroll guide status to COMPLETED.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(binding.finalScreenFrame.isShown());
        assertEquals(ViewEnrollGuideStatus.COMPLETED, activity.wizardFlowManager.enrollGuideStatus);
        // After back, the enroll button must still lead on to RecognitionEnrollFragment.
        activity.onBackPressed();
        Wizard.click(activity, R.id.get_ready_enroll_tv);
        assertTrue(Wizard.page(activity) instanceof RecognitionEnrollFragment);
    }

    @Test
    public void altUnlockRefusesAMismatchAndAsksAgain() {
        StartActivity activity = Wizard.enroll(Wizard.toGetReady());
        PINPatternFragment page = (PINPatternFragment) Wizard.page(activity);
        // The two entries differ, so the page must show the err_pin toast and stay on
        // PINPatternFragment.
        Wizard.altUnlock(activity, 1, "1234", "4321");
        assertEquals(activity.getString(R.string.err_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(Wizard.page(activity) instanceof PINPatternFragment);

        // With the second field changed to 1234, both entries agree, so accepting stores "1234" as
        // the password and sets the pin flag.
        page.altUnlocker.getPasswordFieldEt().setText("1234");
        Wizard.click(activity, R.id.accept_fab);
        assertTrue(Wizard.page(activity) instanceof UserStatsSetupFragment);
        assertEquals("1234", activity.wizardFlowManager.user.getPassword());
        assertTrue(activity.wizardFlowManager.user.getPin());
    }

    @Test
    public void altUnlockPatternIsDrawnTwice() {
        StartActivity activity = Wizard.enroll(Wizard.toGetReady());
        PINPatternFragment page = (PINPatternFragment) Wizard.page(activity);
        ((ListView) Wizard.view(activity, R.id.auth_mtd_select)).performItemClick(null, 0, 0);
        Wizard.idle();
        // The same pattern is drawn and accepted twice, once as the entry and once as the
        // confirmation.
        for (int round = 0; round < 2; round++) {
            draw(page.altUnlocker.patternView, 0, 1, 2, 5);
            Wizard.click(activity, R.id.accept_fab);
        }
        assertTrue(Wizard.page(activity) instanceof UserStatsSetupFragment);
        // Cells 0, 1, 2, 5 are stored as 1236: each cell index plus one, read as one decimal
        // digit.
        assertEquals(Integer.valueOf(1236), activity.wizardFlowManager.user.getPattern());
        assertNull(activity.wizardFlowManager.user.getPassword());
    }

    /** Drags a finger over these cells (0..8, row by row) of the pattern grid. */
    private static void draw(View grid, int... cells) {
        long t = SystemClock.uptimeMillis();
        // Makes cells.length + 1 events; for cells 0, 1, 2, 5 that is DOWN on 0, MOVE to 1, 2 and
        // 5, then UP, where Math.min clamps index 4 back to the last cell. At least one cell is
        // needed, since with none index -1 would be read.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 50 ms apart and land in the middle of each cell; for cell 5 that is
            // column 2 and row 1, so x = 2.5 * width / 3 and y = 1.5 * height / 3.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action,
                    (cell % 3 + 0.5f) * grid.getWidth() / 3, (cell / 3 + 0.5f) * grid.getHeight() / 3, 0));
        }
        Wizard.idle();
    }

    @Test
    public void permissionPagesGoOnOnceGrantedAndFinishStoresTheUserAndStartsTheMonitor() {
        StartActivity activity = Wizard.enroll(Wizard.toGetReady());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the enrollment's session-log upload
        Wizard.altUnlock(activity, 2, "secret", "secret");
        Fragment usage = Wizard.page(activity);
        assertTrue(usage instanceof UserStatsSetupFragment);
        // The accept button stays hidden on the usage page until access is granted.
        assertFalse(Wizard.view(activity, R.id.accept_fab).isShown());
        Wizard.grantUsageAccess(activity);
        // a click that the left page's timer posts late is not run on its unbound views
        ((Handler) ReflectionHelpers.getField(usage, "handler")).post(ReflectionHelpers.getField(usage, "applockClickTask"));
        Wizard.idle();
        // The usage-access settings screen must have been requested for a result.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertTrue(Wizard.page(activity) instanceof DisplayOverOtherAppsSetupFragment);
        assertFalse(Wizard.view(activity, R.id.accept_fab).isShown());
        Wizard.grantOverlay(activity);
        Wizard.finish(activity);
        assertTrue(activity.isFinishing());

        int mains = 0; // started once
        // Drains every started activity, counting those whose component names MainActivity;
        // concatenating with "" turns a null component into "null" instead of throwing.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            mains += (started.getComponent() + "").contains(MainActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, mains);
        // The services cleared above came from enrollment, so the first service queued after that
        // must be the TaskWatcherService, with a startReason naming StartActivity.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TaskWatcherService.class.getName(), service.getComponent().getClassName());
        assertEquals(StartActivity.class.getCanonicalName(), service.getStringExtra("startReason"));

        // Finishing must clear the first-start flag, turn global protection on and save the chosen
        // phrase, phrase_1, as the alternative unlock phrase.
        SharedPreferences prefs = VVApplication.component.getSharedPreferences();
        assertFalse(prefs.getBoolean(Pref.FIRST_START.getValue(), true));
        assertTrue(prefs.getBoolean(Pref.GLOBAL_PROTECTION_STATUS.getValue(), false));
        assertEquals(activity.getString(R.string.phrase_1), prefs.getString(Pref.ALT_UNLOCK_PHRASE.getValue(), null));
        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        // Reloading first makes the checks read what was written to the database.
        repository.reloadFromDatabase();
        assertEquals("secret", repository.getCurrentUser().getPassword());
        assertEquals(AuthLevel.getDefault(), repository.getEntry(app.getPackageName()).getEffectiveAuthLevel());
    }

    @Test
    public void restartedWizardResumesAtTheAlternativeUnlock() {
        StartActivity activity = Wizard.enroll(Wizard.toGetReady());
        // Pausing and stopping during enrollment must finish the activity; a fresh start must then
        // resume at the PIN/pattern page with phrase_1 kept.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        assertTrue(activity.isFinishing());

        StartActivity restarted = Wizard.start();
        assertTrue(Wizard.page(restarted) instanceof PINPatternFragment);
        assertEquals(restarted.getString(R.string.phrase_1), restarted.wizardFlowManager.unlockPhraseManager.getUnlockPhrase());
    }
}
