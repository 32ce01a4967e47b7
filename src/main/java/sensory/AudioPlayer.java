/*
 * Plays one media track at a time by index through a single MediaPlayer, asking its
 * PlaybackListener for each track's media and telling it when a track ends. createPlayer must run
 * before play, play does nothing until a listener is set, and release frees the player for good
 * until createPlayer runs again.
 */
package sensory;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.model.UserMedia;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, AudioPlayerControls {
    public PlaybackListener listener;
    /**
     * Index of the loaded track, or -1 after a track ends, stops or fails; because completion
     * resets it, playing the same index again reloads the track from the start.
     */
    private int currentIndex = -1;
    private MediaPlayer mediaPlayer;

    @Override
    public void onCompletion(MediaPlayer player) {
        if (listener != null) {
            listener.onTrackDone(currentIndex);
        }
        currentIndex = -1;
    }

    @Override
    public final void play(int index) {
        if (listener == null) {
            return;
        }

        try {
            // The same index as the loaded track resumes from the paused position without
            // preparing again.
            if (currentIndex == index) {
                mediaPlayer.start();
                return;
            }

            stopPlayback();
            UserMedia localMedia = listener.getMedia(index);
            currentIndex = index;
            mediaPlayer.reset();

            // A non-empty file path wins; otherwise the track is opened from its content uri with
            // the application context.
            if (!TextUtils.isEmpty(localMedia.path)) {
                mediaPlayer.setDataSource(localMedia.path);
            } else {
                mediaPlayer.setDataSource(VVApplication.instance.getApplicationContext(), localMedia.uri);
            }

            // prepare is synchronous, so play blocks until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            listener.onTrackDone(currentIndex);
            currentIndex = -1;
            ErrorReporter.report(e);
        }
    }

    private void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            listener.onTrackDone(currentIndex);
            mediaPlayer.stop();
            currentIndex = -1;
        }
    }

    @Override
    public final void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public final void release() {
        if (mediaPlayer != null) {
            stopPlayback();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void createPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    public interface PlaybackListener {
        UserMedia getMedia(int index);

        void onTrackDone(int index);
    }
}
