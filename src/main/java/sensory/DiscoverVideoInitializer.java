package sensory;

import android.net.Uri;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.fragments.DiscoverFragment;

/**
 * Loads the bundled applock video into the fragment's view without a media controller. Errors go
 * to the shared handler, and completion resets the play icon.
 */
public final class DiscoverVideoInitializer implements Runnable {

    private final DiscoverFragment fragment;

    public DiscoverVideoInitializer( DiscoverFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        DiscoverFragment _f = this.fragment;

        Uri uri = AppUtils.buildResourceUri( R.raw.applock, _f.getContext() );
        _f.videoView.setMediaController( null );

        _f.videoView.setVideoURI( uri );
        _f.videoView.setOnErrorListener( VideoErrorHandler.instance );
        _f.videoView.setOnCompletionListener( new VideoCompletionListener( _f ) );
        _f.videoView.requestFocus();
    }
}
