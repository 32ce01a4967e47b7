/*
 * Robolectric tests of the enrollment library screen, checked against an existing enrollment on
 * disk. The face page lists a main image plus each enhanced shot, and deleting a shot removes it
 * from the enrollment and queues an upload. The voice page lists recordings and drives one
 * MediaPlayer through play, pause and completion. The static helpers library and shots are shared
 * with LockScreenTest: library opens a page from the main screen's drawer and waits for its list
 * adapter, and shots re-reads the enhanced shot names from a freshly built enrollment state on
 * each call.
 */
package com.veldenia.tsapplock;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;
import com.veldenia.tsapplock.ui.adapter.VoiceLibAdapter;
import com.veldenia.tsapplock.ui.fragments.LibTypeFragment;
import com.veldenia.vvlock.ui.widget.WaveformViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import sensory.EnrollmentRequest;
import sensory.MultiEnroller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The enrollment library: the enrollment's photos and recordings, after an enrollment through the app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EnrollmentLibraryTest {

    /** Opens the library from the main screen's drawer, on its page (0 face, 1 voice). */
    static LibTypeFragment library(MainActivity main, int page) {
        // Selects the library entry through AboutHelpTest's drawer helper, which brings up the
        // view pager holding the face and voice pages.
        AboutHelpTest.pick(main, R.string.title_enrlomment_lib);
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        // the page sets its list up a moment after it shows
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fragment is fetched back through the pager's own adapter for the same position, so
        // its list field can be read directly.
        LibTypeFragment fragment = (LibTypeFragment) pager.getAdapter().instantiateItem(pager, page);
        // Callers read item counts from the adapter straight away, which would fail on a null
        // adapter, so this waits until the fragment has set one.
        Enrollment.waitFor(() -> fragment.list.getAdapter() != null);
        return fragment;
    }

    /** The names of the enrollment's enhanced face shots, which the library lists after the main image. */
    static List<String> shots() {
        // Builds a fresh enrollment state on every call, so the result reflects files added or
        // deleted since the previous call; of the names returned for these arguments, only those
        // ending in _enhance.jpg are kept.
        return Arrays.stream(enrollment().getEnrollmentFilenames(2, "default"))
                .filter(name -> name.endsWith("_enhance.jpg")).collect(Collectors.toList());
    }

    @Test
    public void facePageShowsTheEnrollmentPhotosAndDeletesOneFromTheEnrollment() {
        // Page 0 is the face page.
        LibTypeFragment face = library(AboutHelpTest.openMain(), 0);
        RecyclerView list = face.list;
        int shots = shots().size();
        // One row for the main image plus one per enhanced shot: with 3 shots, for example, the
        // adapter holds 4 items.
        assertEquals(1 + shots, list.getAdapter().getItemCount());
        // The progress indicator must be hidden once the list is filled.
        assertFalse(face.getView().findViewById(R.id.empty_progress).isShown());
        // Position 1 is the first enhanced shot, since position 0 holds the main image.
        ImageView shot = row(list, 1).findViewById(R.id.face_lib_image);
        // Glide loads images asynchronously; a GlideBitmapDrawable in the row shows the shot's
        // file was decoded and bound.
        Enrollment.waitFor(() -> shot.getDrawable() instanceof GlideBitmapDrawable);
        // The file is taken from the adapter's media entry so the test can check its name against
        // the enrollment now and its absence after removal.
        File file = new File(((FaceLibAdapter) list.getAdapter()).getMedia(1).path);
        assertTrue(shots().contains(file.getName()));

        // Clears earlier service starts so that the next started service read below is the upload
        // caused by this deletion.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        row(list, 1).findViewById(R.id.face_lib_remove_icon).performClick();
        // Tapping remove asks for confirmation; the latest dialog is that prompt.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion's posted work before anything is checked.
        shadowOf(getMainLooper()).idle();

        // One row fewer: the count drops from 1 + shots to shots.
        assertEquals(shots, list.getAdapter().getItemCount());
        assertFalse(file.exists());
        assertFalse(shots().contains(file.getName()));
        // the changed enrollment media queued for upload
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("enrollments", upload.getStringExtra("UploadQueue"));
        // The first queued path ends in enroll_media, the enrollment media folder, not the name of
        // the deleted file.
        assertTrue(upload.getStringArrayExtra("FilePaths")[0].endsWith("enroll_media"));
    }

    @Test
    public void voicePageShowsTheRecordingsAndPlaysAndPausesOne() {
        // Every media source reports a 2000 ms duration, so the shadow player completes once the
        // looper runs past two seconds; the three-second idle near the end relies on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Page 1 is the voice page.
        LibTypeFragment voice = library(AboutHelpTest.openMain(), 1);
        RecyclerView list = voice.list;
        // One row per recording listed for the user default.
        assertEquals(enrollment().getEnrollmentFilenames(1, "default").length, list.getAdapter().getItemCount());
        WaveformViewGroup waveform = row(list, 0).findViewById(R.id.voice_lib_item_graph_container);
        // Each recording's waveform is drawn as 50 child views.
        assertEquals(50, waveform.getChildCount());
        // The fragment's voiceController holds a single MediaPlayer, read by reflection so its
        // state can be checked after each click.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(voice, "voiceController"), "mediaPlayer");

        // The first click on row 0 starts playback of its recording.
        row(list, 0).findViewById(R.id.voice_lib_item_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // The player's data source must be the path the adapter holds for row 0.
        assertEquals(DataSource.toDataSource(((VoiceLibAdapter) list.getAdapter()).getMedia(0).path),
                shadowOf(player).getDataSource());
        // The play button is checkable and shows the playing state as checked.
        assertTrue(((Checkable) row(list, 0).findViewById(R.id.voice_lib_item_play)).isChecked());
        // A second click on the same row pauses rather than stops.
        row(list, 0).findViewById(R.id.voice_lib_item_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        // played on, the recording ends and its row shows play again
        row(list, 0).findViewById(R.id.voice_lib_item_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // Three seconds pass the 2000 ms duration set at the start, so the shadow player reaches
        // completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(player.isPlaying());
        // Completion unchecks the button, so the row offers play again.
        assertFalse(((Checkable) row(list, 0).findViewById(R.id.voice_lib_item_play)).isChecked());
    }

    /**
     * Rebuilds the state from the application context on every call; nothing is cached between
     * calls.
     */
    private static MultiEnroller enrollment() {
        return new EnrollmentRequest(RuntimeEnvironment.getApplication()).buildEnrollmentState();
    }

    /**
     * Returns the bound row's view; it throws a NullPointerException when the row at that position
     * is not laid out, since the holder lookup returns null then.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
