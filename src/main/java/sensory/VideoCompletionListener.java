package sensory;

import android.media.MediaPlayer;

import com.veldenia.tsapplock.ui.fragments.DiscoverFragment;

/**
 * One instance per fragment; when playback ends it calls setPlayIcon(false) on that fragment.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final DiscoverFragment fragment;

    /**
     * Called when the end of a media source has been reached
     * during playback.
     *
     * @param mp The MediaPlayer that reached the end of the file
     */
    @Override
    public final void onCompletion( MediaPlayer mp ) {
        fragment.setPlayIcon( false );
    }

    VideoCompletionListener( DiscoverFragment fragment ) {
        this.fragment = fragment;
    }
}
