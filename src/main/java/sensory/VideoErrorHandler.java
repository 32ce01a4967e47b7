package sensory;

import android.media.MediaPlayer;

import com.veldenia.tsapplock.ui.fragments.DiscoverFragment;

/**
 * Has no state, so one shared instance serves every player.
 */
final class VideoErrorHandler implements MediaPlayer.OnErrorListener {

    static final MediaPlayer.OnErrorListener instance = new VideoErrorHandler();

    private VideoErrorHandler() {
    }

    /**
     * Called to indicate an error.
     *
     * @param mp The MediaPlayer the error pertains to
     * @param what The type of error that has occurred
     * @param extra an extra code, specific to the error
     * @return True if the method handled the error, false if it didn't.
     */
    @Override
    public final boolean onError( MediaPlayer mp, int what, int extra ) {
        // When this returns false, MediaPlayer also calls the completion listener.
        return DiscoverFragment.showMovieError();
    }
}
