/*
 * Runnable that prepares the DiscoverFragment's videoView. It loads the raw applock clip by
 * resource URI without a media controller, sends errors to the shared VideoErrorHandler, resets
 * the play icon on completion and requests focus. It reads fragment.videoView, so it must run
 * after that view exists.
 */
package sensory;

import android.net.Uri;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.fragments.DiscoverFragment;

public final class DiscoverVideoInitializer implements Runnable {

    private final DiscoverFragment fragment;

    public DiscoverVideoInitializer( DiscoverFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        Uri uri = AppUtils.buildResourceUri( R.raw.applock, fragment.getContext() );
        fragment.videoView.setMediaController( null );

        fragment.videoView.setVideoURI( uri );
        fragment.videoView.setOnErrorListener( VideoErrorHandler.instance );
        fragment.videoView.setOnCompletionListener( new VideoCompletionListener( fragment ) );
        fragment.videoView.requestFocus();
    }
}
