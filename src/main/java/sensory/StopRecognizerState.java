/*
 * Starts the controller's recognizer session only when it enters with reason None, then exits with
 * the carried reason either way.
 */
package sensory;

import com.veldenia.smma.session.ExitReason;

public final class StopRecognizerState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    public StopRecognizerState(C session) {
        super(session);
    }

    @Override
    public final void start() {
        if (exitReason == ExitReason.None) {
            session.getSession().start();
        }

        exit(exitReason);
    }
}
