package com.veldenia.tsapplock;

import android.Manifest;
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
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.adapter.FaceLibAdapter;
import com.veldenia.tsapplock.ui.adapter.VoiceLibAdapter;
import com.veldenia.tsapplock.ui.fragments.LibTypeFragment;
import com.veldenia.vvlock.ui.widget.WaveformViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

/** The enrollment library (issue 9): the enrollment's photos and recordings, after an enrollment through the app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EnrollmentLibraryTest {

    /** Walks the wizard with a real enrollment to the main screen and opens the library's page (0 face, 1 voice). */
    private static LibTypeFragment openLibrary(int page) {
        Enrollment.speak(3);
        StartActivity start = Wizard.start();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Wizard.welcome(start);
        Wizard.choosePhrase(start, 1);
        Wizard.click(start, R.id.get_ready_enroll_tv);
        Enrollment.finish(start, true);
        Wizard.fromAltUnlock(start);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AboutHelpTest.pick(main, R.string.title_enrlomment_lib);
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        LibTypeFragment fragment = (LibTypeFragment) pager.getAdapter().instantiateItem(pager, page);
        Enrollment.waitFor(() -> fragment.list.getAdapter() != null);
        return fragment;
    }

    @Test
    public void facePageShowsTheEnrollmentPhotosAndDeletesOneFromTheEnrollment() {
        LibTypeFragment face = openLibrary(0);
        RecyclerView list = face.list;
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(face.getView().findViewById(R.id.empty_progress).isShown());
        ImageView shot = row(list, 1).findViewById(R.id.face_lib_image);
        Enrollment.waitFor(() -> shot.getDrawable() instanceof GlideBitmapDrawable);
        File file = new File(((FaceLibAdapter) list.getAdapter()).getMedia(1).path);
        assertTrue(file.getName().endsWith("_enhance.jpg"));
        assertTrue(Arrays.asList(enrollment().getEnrollmentFilenames(2, "default")).contains(file.getName()));

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        row(list, 1).findViewById(R.id.face_lib_remove_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(file.exists());
        assertFalse(Arrays.asList(enrollment().getEnrollmentFilenames(2, "default")).contains(file.getName()));
        // the changed enrollment media queued for upload
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("enrollments", upload.getStringExtra("UploadQueue"));
        assertTrue(upload.getStringArrayExtra("FilePaths")[0].endsWith("enroll_media"));
    }

    @Test
    public void voicePageShowsTheRecordingsAndPlaysAndPausesOne() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        LibTypeFragment voice = openLibrary(1);
        RecyclerView list = voice.list;
        assertEquals(3, list.getAdapter().getItemCount());
        WaveformViewGroup waveform = row(list, 0).findViewById(R.id.voice_lib_item_graph_container);
        assertEquals(50, waveform.getChildCount());
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(voice, "voiceController"), "mediaPlayer");

        row(list, 0).findViewById(R.id.voice_lib_item_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(((VoiceLibAdapter) list.getAdapter()).getMedia(0).path),
                shadowOf(player).getDataSource());
        assertTrue(((Checkable) row(list, 0).findViewById(R.id.voice_lib_item_play)).isChecked());
        row(list, 0).findViewById(R.id.voice_lib_item_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        // played on, the recording ends and its row shows play again
        row(list, 0).findViewById(R.id.voice_lib_item_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(player.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(player.isPlaying());
        assertFalse(((Checkable) row(list, 0).findViewById(R.id.voice_lib_item_play)).isChecked());
    }

    private static MultiEnroller enrollment() {
        return new EnrollmentRequest(RuntimeEnvironment.getApplication()).buildEnrollmentState();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
