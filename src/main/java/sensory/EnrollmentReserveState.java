/*
 * Reserves disk space ahead of enrollment by sizing a placeholder file in the cache directory. An
 * IOException exits with DiskSpace, so a lack of space is reported before enrollment runs. Any
 * incoming reason other than None passes straight through.
 */
package sensory;

import android.content.Context;

import com.veldenia.smma.session.ExitReason;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reserves disk space for enrollment by allocating a placeholder file in the cache directory.
 */
public final class EnrollmentReserveState
        extends SessionState<MultiEnroller, EnrollmentRequest, VoiceSessionController> {

    public EnrollmentReserveState(VoiceSessionController session) {
        super(session);
    }

    public static File enrollmentReserveFile(Context context) {
        // This is the same path that CompletionState deletes.
        return new File(context.getCacheDir(), "enrollment_reserve.dat");
    }

    @Override
    public final void start() {
        if (exitReason != ExitReason.None) {
            exit(exitReason);
            return;
        }
        try {
            final File file = enrollmentReserveFile(session.getActivity());

            // Mode "rws" writes content and metadata to the device synchronously.
            RandomAccessFile raf = new RandomAccessFile(file, "rws");
            // 25 × 1024 × 1024 = 26,214,400 bytes.
            raf.setLength(Math.round(25.0f * 1024.0f * 1024.0f));
            // One byte is written at offset 0, the pointer's position after opening.
            raf.write(0);
            raf.close();
            exit(exitReason);
        } catch (IOException e) {
            log.error("{}", e);
            exit(ExitReason.DiskSpace);
        }
    }
}
