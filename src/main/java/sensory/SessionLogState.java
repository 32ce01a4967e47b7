package sensory;

import com.veldenia.smma.smmaJNI;

import java.io.File;

/**
 * Stops the recognizer if it is running and records the session log file, if any.
 */
public final class SessionLogState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    public SessionLogState(C session) {
        super(session);
    }

    @Override
    public final void start() {
        MultiRecognizer s = session.getSession();

        // Without a session there is nothing to stop, and the holder's outputFile is left unchanged.
        if (s != null) {
            if (smmaJNI.MultiRecognizer_isStarted(s.multiRecognizerPtr, s)) {
                s.stop();
            }

            String logPath = smmaJNI.MultiRecognizer_getSessionLogPath(s.multiRecognizerPtr, s);
            // A null native path clears any earlier log file on the holder.
            session.getHolder().outputFile = (logPath == null) ? null : new File(logPath);
        }
        exit(exitReason);
    }
}
