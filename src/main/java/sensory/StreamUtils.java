package sensory;

import java.io.Closeable;

/**
 * Closing helpers for finally blocks.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Closes the stream, if any. When the block already failed with primary, a failure to close
     * is added to it as suppressed and not thrown; otherwise a close failure is thrown unchecked.
     */
    public static void close(Closeable stream, Throwable primary) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception e) {
            if (primary != null) {
                primary.addSuppressed(e);
            } else {
                throw new RuntimeException(e);
            }
        }
    }
}
