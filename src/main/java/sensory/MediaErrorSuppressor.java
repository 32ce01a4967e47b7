/*
 * A shared media player error handler that hands every error to
 * GetReadyFragmentModel.showVideoError and returns its result, which tells MediaPlayer whether the
 * error was handled.
 */
package sensory;

import android.media.MediaPlayer;

import com.veldenia.tsapplock.model.GetReadyFragmentModel;

public final class MediaErrorSuppressor implements MediaPlayer.OnErrorListener {
    public static final MediaPlayer.OnErrorListener INSTANCE = new MediaErrorSuppressor();

    private MediaErrorSuppressor() {
    }

    public final boolean onError(MediaPlayer player, int what, int extra) {
        return GetReadyFragmentModel.showVideoError();
    }
}
